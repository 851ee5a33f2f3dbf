package config;

import android.util.ArrayMap;

/** The app's shared state and settings. */
public class AppConfig {
    /**
     * The one backend setting: when set (e.g. "http://127.0.0.1:8080"), every request to the app's
     * own backend (its hosts under ".example") goes to this address, with its path and query kept.
     * Unset, and for outside hosts, URLs go as written.
     */
    public static volatile String SERVER_ADDRESS;

    /** The user's profile from the server (uuid, nickname, avatar, point, cash_balance, ...). */
    public static ArrayMap<String, Object> userInfo;
    /** Whether a user is logged in (an access token is held). */
    public static boolean isLogin;
    /** The stored access token sent with each request to the backend. */
    public static String accessToken;
    /** The state of the last WeChat request (login, bind or share), matched against WeChat's reply. */
    public static String wxState = "";
    /** Whether the agreement box on the login screen starts ticked. */
    public static boolean agreedByDefault;

    /** One reward-bag dialog at a time. */
    public static boolean dialogShowing;
    public static boolean rewardDialogShowing;
    public static String doubleRewardText = "";

    /** The tabs and task pages in their content-SDK variants instead of the web ones. */
    public static boolean useSdkTabs;
    public static boolean useCustomBdNews;
    public static int newsStyle;
    public static boolean hideVideo;
    public static boolean useNativeFeed;
    public static boolean newsRewardEnabled = true;

    public static String videoTicket = "";
    public static ArrayMap<String, Object> taskData;
    public static String ruleLink;
    public static String oaid = "";
    public static String imei = "";

    /** The install channel reported with ad events. */
    public static String channel = "official";
    public static boolean sdkReady;
    public static boolean fullScreenLoading;

    /** The URL a request to the app's backend goes to, after {@link #SERVER_ADDRESS}. */
    public static String toServer(String url) {
        String server = SERVER_ADDRESS;
        if (server == null || url == null) return url;
        int scheme = url.indexOf("://");
        if (scheme < 0) return url.startsWith("/") ? server + url : server + "/" + url;
        int slash = url.indexOf('/', scheme + 3);
        String host = url.substring(scheme + 3, slash < 0 ? url.length() : slash).replaceFirst(":\\d+$", "");
        if (!host.endsWith(".example")) return url;
        return server + (slash < 0 ? "/" : url.substring(slash));
    }

    /**
     * The content SDK's ad code ids for the draw player that a push card or a universal item opens
     * (main and native); none unless set. Read through {@link #getInstance()}.
     */
    public static String drawAdCodeId;
    public static String drawNativeAdCodeId;
    private static final AppConfig INSTANCE = new AppConfig();

    public static AppConfig getInstance() {
        return INSTANCE;
    }

    public String getPrimaryId() {
        return drawAdCodeId;
    }

    public String getSecondaryId() {
        return drawNativeAdCodeId;
    }

    public String getPosId() {
        return drawAdCodeId;
    }

    public String getLocalScene() {
        return drawNativeAdCodeId;
    }
}
