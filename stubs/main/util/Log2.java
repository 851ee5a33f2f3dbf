// Stand-in for the web view kernel's (TTWebView) start-up logger: writes to logcat.
package util;

import android.util.Log;

public class Log2 {
    public static void e(String tag, String message) {
        Log.e(tag, message);
    }
}
