/*
 * Stand-in for Baidu mobads ExpressInterstitialAd: every load with a slot id is filled with a
 * plain ad (an empty slot id gets "no ad"); show puts it up full screen; a tap is a click that
 * opens (and at once closes) the landing page; the close button closes it.
 */
package com.baidu.mobads.sdk.api;

import android.app.Activity;
import android.content.Context;

import adstub.PlainAd;

public class ExpressInterstitialAd extends PlainBaiduAd {
    private ExpressInterstitialListener listener;

    public ExpressInterstitialAd(Context context, String slotId) {
        super(slotId);
    }

    public void setLoadListener(ExpressInterstitialListener listener) {
        this.listener = listener;
    }

    public void setRequestParameters(RequestParameters parameters) {
        this.parameters = parameters;
    }

    @Override
    boolean listening() {
        return listener != null;
    }

    @Override
    void noAd(String message) {
        listener.onNoAd(3040009, message);
    }

    @Override
    void loaded() {
        listener.onADLoaded();
        listener.onAdCacheSuccess();
    }

    public void show(Activity activity) {
        PlainAd.post(() -> {
            if (!ready || listener == null) return;
            ready = false;
            PlainAd.show(activity, "百度插屏", () -> {
                listener.onAdClick();
                listener.onLpClosed();
            }, listener::onAdClose);
            listener.onADExposed();
        });
    }

    public void destroy() {
        ready = false;
        listener = null;
    }
}
