/*
 * Stand-in for GroMore MediationCustomNativeAd: one native ad of a custom network. An express ad
 * renders its own view (render/getExpressView) and reports render, show and click back.
 */
package com.bytedance.sdk.openadsdk.mediation.bridge.custom.native_ad;

import android.view.View;

import com.bytedance.sdk.openadsdk.mediation.bridge.custom.MediationCustomLoader;

public abstract class MediationCustomNativeAd {
    private double biddingPrice = -1;
    private MediationCustomLoader.EventListener host;

    /** Stand-in plumbing, set by the mediation host. */
    public final void attach(MediationCustomLoader.EventListener host) {
        this.host = host;
    }

    private void report(String event, Object arg) {
        if (host != null) host.onEvent(event, arg);
    }

    public void setBiddingPrice(double price) {
        this.biddingPrice = price;
    }

    public double getBiddingPrice() {
        return biddingPrice;
    }

    public void render() {
    }

    public View getExpressView() {
        return null;
    }

    public void callRenderSuccess(float width, float height) {
        report("renderSuccess", null);
    }

    public void callRenderFail(View view, int code, String message) {
        report("renderFail", code + ":" + message);
    }

    public void callAdShow() {
        report("show", null);
    }

    public void callAdClick() {
        report("click", null);
    }

    public void onDestroy() {
    }
}
