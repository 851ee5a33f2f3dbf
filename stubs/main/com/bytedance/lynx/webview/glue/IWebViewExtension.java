// Stand-in for the web view kernel's (TTWebView) extension interface: its render-process listener.
package com.bytedance.lynx.webview.glue;

import android.webkit.WebView;

public interface IWebViewExtension {
    interface RenderProcessGoneListener {
        boolean onRenderProcessGone(WebView view, TTRenderProcessGoneDetail detail);
    }
}
