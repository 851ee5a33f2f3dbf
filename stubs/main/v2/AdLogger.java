// Stand-in for the reward SDK's ad helpers (logger): writes to logcat.
package v2;

import android.util.Log;

public class AdLogger {
    public static void info(String tag, String message) {
        Log.i(tag, message);
    }

    public static void warn(String tag, String message) {
        Log.w(tag, message);
    }
}
