package config;

import android.util.ArrayMap;

import java.util.Map;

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
     * Fills the settings (the tab variants, the custom Baidu list and its look, the native feed
     * ads, the news reward, the double-reward text, the login agreement box, the draw ad code ids)
     * from the "settings" object of the profile reply, which the start and the login read
     * ({@code BaseActivity.updateuser}). A key the reply lacks leaves its field as it is.
     */
    public static void readSettings(ArrayMap<String, Object> profile) {
        if (profile == null || !(profile.get("settings") instanceof Map)) return;
        Map<?, ?> s = (Map<?, ?>) profile.get("settings");
        useSdkTabs = flag(s, "use_sdk_tabs", useSdkTabs);
        useCustomBdNews = flag(s, "use_custom_bd_news", useCustomBdNews);
        newsStyle = s.get("news_style") instanceof Number ? ((Number) s.get("news_style")).intValue() : newsStyle;
        hideVideo = flag(s, "hide_video", hideVideo);
        useNativeFeed = flag(s, "use_native_feed", useNativeFeed);
        newsRewardEnabled = flag(s, "news_reward_enabled", newsRewardEnabled);
        doubleRewardText = text(s, "double_reward_text", doubleRewardText);
        agreedByDefault = flag(s, "agreed_by_default", agreedByDefault);
        drawAdCodeId = text(s, "draw_ad_code_id", drawAdCodeId);
        drawNativeAdCodeId = text(s, "draw_native_ad_code_id", drawNativeAdCodeId);
    }

    private static boolean flag(Map<?, ?> settings, String key, boolean current) {
        Object v = settings.get(key);
        return v instanceof Boolean ? (Boolean) v : current;
    }

    private static String text(Map<?, ?> settings, String key, String current) {
        Object v = settings.get(key);
        return v == null ? current : String.valueOf(v);
    }

    /**
     * The content SDK's ad code ids for the draw player that a push card or a universal item opens
     * (main and native); none until {@link #readSettings} sets them. Read through {@link #getInstance()}.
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
