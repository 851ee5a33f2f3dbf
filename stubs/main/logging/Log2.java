// Stand-in for the web view kernel's (TTWebView) log sink: writes to logcat.
package logging;

import android.util.Log;

public class Log2 {
    public static void log(String message) {
        Log.i("TTWebView", message);
    }
}
