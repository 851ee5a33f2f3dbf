// Stand-in for the web view kernel's (TTWebView) text-selection menu listener type.
package com.bytedance.lynx.webview.glue;

public interface TextSelectedEventListener {
}
