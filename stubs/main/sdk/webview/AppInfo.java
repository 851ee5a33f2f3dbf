// Stand-in for the web view kernel's (TTWebView) app info type (only named by AppInfoProvider).
package sdk.webview;

public class AppInfo {
}
