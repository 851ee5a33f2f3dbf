package com.bytedance.sdk.dp;

import android.content.Context;

import host.Screens;

/** For the widget tests: a fresh start (Screens.reset) and the content SDK's start (DPSdk.init, as the host calls it), waited on until it reports success. */
public final class SdkStart {

    private SdkStart() {
    }

    public static void start(Context context) throws Exception {
        Screens.reset();
        final boolean[] ready = {false};
        DPSdk.init(context, "", new DPSdkConfig.Builder().initListener(success -> ready[0] = success).build());
        Screens.runUntil(() -> ready[0]);
    }
}
