/*
 * Stand-in for Baidu mobads SplashAd: every load with a slot id is filled with a plain ad, shown
 * in the container given; a tap is a click that opens (and at once closes) the landing page.
 */
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.view.ViewGroup;

import adstub.PlainAd;

public class SplashAd {
    private final String slotId;
    private final RequestParameters parameters;
    private final SplashInteractionListener listener;
    private volatile boolean ready;

    public SplashAd(Context context, String slotId, RequestParameters parameters, SplashInteractionListener listener) {
        this.slotId = slotId;
        this.parameters = parameters;
        this.listener = listener;
    }

    public RequestParameters getRequestParameters() {
        return parameters;
    }

    public void load() {
        PlainAd.post(() -> {
            if (slotId == null || slotId.isEmpty()) {
                listener.onAdFailed("no ad for an empty slot id");
                return;
            }
            ready = true;
            listener.onADLoaded();
            listener.onAdCacheSuccess();
        });
    }

    public boolean isReady() {
        return ready;
    }

    public String getECPMLevel() {
        return ready ? PlainAd.ECPM : null;
    }

    public void show(ViewGroup container) {
        if (!ready) return;
        ready = false;
        container.addView(PlainAd.view(container.getContext(), "百度开屏", () -> {
            listener.onAdClick();
            listener.onLpClosed();
        }), new ViewGroup.LayoutParams(-1, -1));
        listener.onAdPresent();
    }
}
