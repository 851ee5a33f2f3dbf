package com.bytedance.sdk.dp.utils;

import android.util.Log;

import com.bytedance.sdk.dp.core.DevInfo;

/** Module log; debug lines only when the SDK was initialised with debug on. */
public final class LG {

    private static final String PREFIX = "DPSdk-";

    private LG() {
    }

    public static void d(String msg) {
        d("DPSdk", msg);
    }

    public static void d(String tag, String msg) {
        if (DevInfo.sDebug) {
            Log.d(PREFIX + tag, String.valueOf(msg));
        }
    }

    public static void d(String tag, String msg, Throwable t) {
        if (DevInfo.sDebug) {
            Log.d(PREFIX + tag, String.valueOf(msg), t);
        }
    }

    public static void i(String tag, String msg) {
        Log.i(PREFIX + tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(PREFIX + tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg, Throwable t) {
        Log.e(PREFIX + tag, String.valueOf(msg), t);
    }
}
