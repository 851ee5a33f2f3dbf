/* Stand-in for the JD ad SDK's util.AdConfigManager (marks the SDK's setup as running / done) (the SDK's internals are not here; the entry classes in src call these). */
package com.jd.ad.sdk.util;

public class AdConfigManager {
    private static final AdConfigManager INSTANCE = new AdConfigManager();
    private volatile boolean starting;
    private volatile boolean ready;

    public static AdConfigManager getInstance() {
        return INSTANCE;
    }

    public void start() {
        starting = true;
    }

    public void finish() {
        starting = false;
        ready = true;
    }

    public boolean isReady() {
        return ready && !starting;
    }
}
