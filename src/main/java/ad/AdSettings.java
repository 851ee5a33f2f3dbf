package ad;

import settings.AppSettings;

/** Ad timing settings. */
public final class AdSettings {

    private static final AdSettings INSTANCE = new AdSettings();

    private AdSettings() {
    }

    public static AdSettings getInstance() {
        return INSTANCE;
    }

    /** How long (ms) a first feed page waits for its first ad; the server's value, else 0. */
    public long getFirstAdWaitTime() {
        return AppSettings.getInstance().getFirstAdWaitTime();
    }
}
