/*
 * Sends non-empty log lines to Log2 and to a LogSink, but only while a sink is set.
 */
package sdk.webview;

import android.text.TextUtils;

import logging.Log2;

public class LogBridge {
    private static LogSink sink;

    public static void log(String log) {
        // When the sink is null, nothing is logged, not even to Log2.
        if (sink != null && !TextUtils.isEmpty(log)) {
            Log2.log(log);
            sink.write("" + log);
        }
    }
}
