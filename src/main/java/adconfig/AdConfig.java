package adconfig;

import settings.AppSettings;

/** The ad code ids the server's settings give the draw page (live rooms, follow, banner). */
public final class AdConfig {

    private static final AdConfig INSTANCE = new AdConfig();

    public static AdConfig getInstance() {
        return INSTANCE;
    }

    public String getLiveDrawCodeId() {
        return AppSettings.getInstance().getAdCodeId("live_draw");
    }

    public String getLiveNativeCodeId() {
        return AppSettings.getInstance().getAdCodeId("live_native");
    }

    public String getBannerCodeId() {
        return AppSettings.getInstance().getAdCodeId("draw_banner");
    }

    public Settings getSettings() {
        Settings s = new Settings();
        s.followCodeId = AppSettings.getInstance().getAdCodeId("draw_follow");
        s.liveCodeId = AppSettings.getInstance().getAdCodeId("draw_live");
        return s;
    }

    public static final class Settings {
        public String followCodeId;
        public String liveCodeId;
    }
}
