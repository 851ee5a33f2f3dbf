// Stand-in for the web view kernel's (TTWebView) settings store: no settings are delivered, so every
// key gives the caller's default.
package sdk.webview;

public class SdkSettings {

    private static final SdkSettings INSTANCE = new SdkSettings();

    public static SdkSettings getInstance() {
        return INSTANCE;
    }

    public int getInt(String key, int defaultValue) {
        return defaultValue;
    }

    public String getString(String key) {
        return "";
    }
}
