/* Stand-in for the JD ad SDK's log.Logger (its log switch and log calls) (the SDK's internals are not here; the entry classes in src call these). */
package com.jd.ad.sdk.log;

import android.util.Log;

public class Logger {
    public static volatile boolean enabled;

    public static void log(String msg) {
        if (enabled) Log.i("JadSdk", msg);
    }

    public static void debug(String msg) {
        if (enabled) Log.d("JadSdk", msg);
    }

    public static void warn(String msg) {
        if (enabled) Log.w("JadSdk", msg);
    }
}
