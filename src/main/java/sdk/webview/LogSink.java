/*
 * The destination that LogBridge writes each non-empty log line to.
 */
package sdk.webview;

public interface LogSink {
    void write(String log);
}
