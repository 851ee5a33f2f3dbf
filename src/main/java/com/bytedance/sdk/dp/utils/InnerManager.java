package com.bytedance.sdk.dp.utils;

import android.content.Context;

/** Holds the application context the module was initialised with. */
public final class InnerManager {

    private static volatile Context sContext;

    private InnerManager() {
    }

    public static void setContext(Context context) {
        if (context != null) {
            sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
    }

    public static Context getContext() {
        return sContext;
    }
}
