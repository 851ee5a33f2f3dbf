// Stand-in for the web view kernel's (TTWebView) page-load statistics: counts finished pages.
package sdk.webview;

public class PageLoadTracker {

    private static int finished;

    public static synchronized void trackPageFinished() {
        finished++;
    }
}
