package config;

/** The app's shared state and settings. */
public class AppConfig {
    /**
     * The one backend setting: when set (e.g. "http://127.0.0.1:8080"), every request to the app's
     * own backend (its hosts under ".example") goes to this address, with its path and query kept.
     * Unset, and for outside hosts, URLs go as written.
     */
    public static volatile String SERVER_ADDRESS;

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
}
