/* Stand-in for the JD ad SDK's core.an.JadNativeAdCallback (the SDK's internals are not here; the entry classes in src call these). */
package com.jd.ad.sdk.core.an;

import android.view.View;

import com.jd.ad.sdk.model.error.JadError;

public interface JadNativeAdCallback {
    void nativeAdDidLoad(JadNativeAd ad);

    void nativeAdDidFail(JadNativeAd ad, JadError error);

    void nativeAdBecomeVisible(JadNativeAd ad);

    void nativeAdDidClick(JadNativeAd ad, View view);

    void nativeAdDidClose(JadNativeAd ad, View view);
}
