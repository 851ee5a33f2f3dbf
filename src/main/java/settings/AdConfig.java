package settings;

/** Whether the server's settings turn the feeds' ads off ("ad_disabled"). */
public final class AdConfig {

    private AdConfig() {
    }

    public static boolean isAdDisabled() {
        return AppSettings.getInstance().getBoolean("ad_disabled", false);
    }
}
