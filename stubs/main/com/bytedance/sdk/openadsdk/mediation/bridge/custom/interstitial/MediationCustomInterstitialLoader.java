/* Stand-in for GroMore MediationCustomInterstitialLoader: a custom network's full-screen/interstitial loader. */
package com.bytedance.sdk.openadsdk.mediation.bridge.custom.interstitial;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.mediation.bridge.custom.MediationCustomLoader;

public abstract class MediationCustomInterstitialLoader extends MediationCustomLoader {
    public abstract void showAd(Activity activity);

    public void callInterstitialShow() {
        report("show", null);
    }

    public void callInterstitialAdClick() {
        report("click", null);
    }

    public void callInterstitialClosed() {
        report("close", null);
    }
}
