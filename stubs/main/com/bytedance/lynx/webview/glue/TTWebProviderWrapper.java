// Stand-in for the web view kernel's (TTWebView) factory-provider wrapper.
package com.bytedance.lynx.webview.glue;

public class TTWebProviderWrapper {
    public void ensureFactoryProviderCreated() {
    }
}
