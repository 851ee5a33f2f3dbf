/*
 * Chooses the web engine. The X5 WebView is used only if its class loads and useX5WebView is 1;
 * otherwise the given platform WebView is wrapped by SystemWebController.
 */
package com.meltara.speech.web;

import android.view.ViewGroup;
import android.webkit.WebView;

public class WebViewFactory {
    public static WebController create(WebView webView, String referer, int useX5WebView) {
        boolean useX5 = false;
        try {
            Class.forName("com.tencent.smtt.sdk.WebView");
            useX5 = true;
        } catch (Exception ignore) {
        }
        if (useX5 && useX5WebView == 1) {
            // The X5 view takes the old one's place with the same parent, index, layout params and
            // id, so findViewById still reaches it. The passed view must have a ViewGroup parent,
            // and it is removed.
            ViewGroup p = (ViewGroup) webView.getParent();
            ViewGroup.LayoutParams layoutParams = webView.getLayoutParams();
            int position = p.indexOfChild(webView);
            p.removeView(webView);
            com.tencent.smtt.sdk.WebView wb = new com.tencent.smtt.sdk.WebView(webView.getContext());
            wb.setId(webView.getId());
            p.addView(wb, position, layoutParams);
            return new X5WebController(wb, referer);
        } else {
            return new SystemWebController(webView, referer);
        }
    }
}
