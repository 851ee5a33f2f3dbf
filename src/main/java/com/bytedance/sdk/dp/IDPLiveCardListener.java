package com.bytedance.sdk.dp;

import java.util.Map;

/** Host callbacks of the live card feed; all optional. */
public abstract class IDPLiveCardListener extends IDPBaseListener {

    public void onDPLiveCardScrollTop(Map<String, Object> map) {
    }
}
