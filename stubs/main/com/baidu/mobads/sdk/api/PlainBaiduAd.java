/*
 * Stand-in helper shared by the Baidu mobads ad stand-ins (RewardVideoAd, SplashAd,
 * ExpressInterstitialAd): every load with a slot id is filled with a plain ad, an empty slot id
 * gets no ad; a filled ad is ready (at the plain ad's eCPM) until it is shown.
 */
package com.baidu.mobads.sdk.api;

import adstub.PlainAd;

abstract class PlainBaiduAd {
    private final String slotId;
    RequestParameters parameters;
    volatile boolean ready;

    PlainBaiduAd(String slotId) {
        this.slotId = slotId;
    }

    public RequestParameters getRequestParameters() {
        return parameters;
    }

    public void load() {
        PlainAd.post(() -> {
            if (!listening()) return;
            if (slotId == null || slotId.isEmpty()) {
                noAd("no ad for an empty slot id");
                return;
            }
            ready = true;
            loaded();
        });
    }

    public boolean isReady() {
        return ready;
    }

    public String getECPMLevel() {
        return ready ? PlainAd.ECPM : null;
    }

    /** Whether a listener hears the load (one set after construction may still be missing). */
    boolean listening() {
        return true;
    }

    abstract void noAd(String message);

    abstract void loaded();
}
