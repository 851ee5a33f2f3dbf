// Stand-in for the web view kernel's (TTWebView) adblock interception: with no kernel it lets every
// response through unchanged.
package com.bytedance.lynx.webview.adblock;

import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;

public class AdblockContext {

    private static final AdblockContext INSTANCE = new AdblockContext();

    public static AdblockContext getInstance() {
        return INSTANCE;
    }

    public WebResourceResponse interceptResponse(String pageUrl, WebResourceRequest request, WebResourceResponse response) {
        return response;
    }
}
