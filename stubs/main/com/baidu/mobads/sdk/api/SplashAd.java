/*
 * Stand-in for Baidu mobads SplashAd: every load with a slot id is filled with a plain ad, shown
 * in the container given; a tap is a click that opens (and at once closes) the landing page.
 */
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.view.ViewGroup;

import adstub.PlainAd;

public class SplashAd extends PlainBaiduAd {
    private final SplashInteractionListener listener;

    public SplashAd(Context context, String slotId, RequestParameters parameters, SplashInteractionListener listener) {
        super(slotId);
        this.parameters = parameters;
        this.listener = listener;
    }

    @Override
    void noAd(String message) {
        listener.onAdFailed(message);
    }

    @Override
    void loaded() {
        listener.onADLoaded();
        listener.onAdCacheSuccess();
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

    public void destroy() {
        ready = false;
    }
}
