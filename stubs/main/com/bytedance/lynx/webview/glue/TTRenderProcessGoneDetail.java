// Stand-in for the web view kernel's (TTWebView) render-process-gone detail.
package com.bytedance.lynx.webview.glue;

public class TTRenderProcessGoneDetail {
    private final boolean didCrash;
    private final int rendererPriorityAtExit;

    public TTRenderProcessGoneDetail(boolean didCrash, int rendererPriorityAtExit) {
        this.didCrash = didCrash;
        this.rendererPriorityAtExit = rendererPriorityAtExit;
    }
}
