// Stand-in for the web view kernel's (TTWebView) own adblock engine: keeps the switch and the rule
// files it is given; it blocks nothing.
package com.bytedance.lynx.webview.adblock;

import android.webkit.ValueCallback;

public class AdblockEngine {

    private static final AdblockEngine INSTANCE = new AdblockEngine();
    private volatile boolean enabled;
    private volatile String[] rulesPaths;

    public static AdblockEngine getInstance() {
        return INSTANCE;
    }

    public boolean isAdblockEnabled() {
        return enabled;
    }

    public boolean setRulesPath(String[] rulesName, String[] rulesPath, ValueCallback<Boolean> callback) {
        boolean ok = rulesName != null && rulesPath != null && rulesName.length == rulesPath.length;
        if (ok) {
            rulesPaths = rulesPath;
        }
        if (callback != null) {
            callback.onReceiveValue(ok);
        }
        return ok;
    }

    public void setAdblockEnabled(boolean enable, ValueCallback<Boolean> callback) {
        enabled = enable;
        if (callback != null) {
            callback.onReceiveValue(true);
        }
    }
}
