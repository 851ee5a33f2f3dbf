package com.bytedance.sdk.dp.host.core.buhomepage.viewmodel;

/** The state of the user's home page that its list adapters are made with; the rows read none of it. */
public class DPHomePageViewModel {
}
