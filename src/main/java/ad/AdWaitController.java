package ad;

import android.os.SystemClock;

/**
 * A feed load that must first wait for an ad: a wait started with startWait lasts the first-ad
 * wait time of the settings, and reset ends it.
 */
public final class AdWaitController {

    private static final AdWaitController INSTANCE = new AdWaitController();
    private long waitStart = -1;

    private AdWaitController() {
    }

    public static AdWaitController getInstance() {
        return INSTANCE;
    }

    public synchronized boolean needWait() {
        return waitStart >= 0 && SystemClock.elapsedRealtime() - waitStart < AdSettings.getInstance().getFirstAdWaitTime();
    }

    public synchronized void startWait(long elapsedRealtime) {
        waitStart = elapsedRealtime;
    }

    public synchronized void reset() {
        waitStart = -1;
    }
}
