package sdk.webview;

/**
 * 提供应用程序信息的接口。
 */
public interface AppInfoProvider {
    /**
     * 获取应用程序的信息。
     *
     * @return 返回包含应用信息的 {@link AppInfo} 对象。
     */
    AppInfo getAppInfo();
}
