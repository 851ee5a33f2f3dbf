// Stand-in for the red-packet SDK's logger: writes to logcat.
package app.redpacket.impl;

import android.util.Log;

public class AdLogger {
    public static void debug(String tag, String message) {
        Log.d(tag, message);
    }

    public static void info(String tag, String message) {
        Log.i(tag, message);
    }
}
