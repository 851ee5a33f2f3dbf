// Stand-in for the web view kernel's (TTWebView) entry class: only its intercept listener type.
package com.bytedance.lynx.webview;

public class TTWebSdk {
    public interface InterceptListener {
        void onIntercept(Object detail);
    }
}
