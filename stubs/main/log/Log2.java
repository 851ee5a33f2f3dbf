// Stand-in for the web view kernel's (TTWebView) download logger: writes to logcat.
package log;

import android.util.Log;

public class Log2 {
    public static void e(String tag, String message) {
        Log.e(tag, message);
    }
}
