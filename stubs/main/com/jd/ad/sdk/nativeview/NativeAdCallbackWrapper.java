/* Stand-in for the JD ad SDK's nativeview.NativeAdCallbackWrapper (hands the app's callback its events on the main thread) (the SDK's internals are not here; the entry classes in src call these). */
package com.jd.ad.sdk.nativeview;

import android.view.View;

import com.jd.ad.sdk.core.an.JadNativeAd;
import com.jd.ad.sdk.core.an.JadNativeAdCallback;
import com.jd.ad.sdk.model.error.JadError;

import adstub.PlainAd;

public class NativeAdCallbackWrapper implements JadNativeAdCallback {
    private final JadNativeAdCallback callback;

    public NativeAdCallbackWrapper(JadNativeAdCallback callback) {
        this.callback = callback;
    }

    @Override
    public void nativeAdDidLoad(JadNativeAd ad) {
        if (callback != null) PlainAd.post(() -> callback.nativeAdDidLoad(ad));
    }

    @Override
    public void nativeAdDidFail(JadNativeAd ad, JadError error) {
        if (callback != null) PlainAd.post(() -> callback.nativeAdDidFail(ad, error));
    }

    @Override
    public void nativeAdBecomeVisible(JadNativeAd ad) {
        if (callback != null) PlainAd.post(() -> callback.nativeAdBecomeVisible(ad));
    }

    @Override
    public void nativeAdDidClick(JadNativeAd ad, View view) {
        if (callback != null) PlainAd.post(() -> callback.nativeAdDidClick(ad, view));
    }

    @Override
    public void nativeAdDidClose(JadNativeAd ad, View view) {
        if (callback != null) PlainAd.post(() -> callback.nativeAdDidClose(ad, view));
    }
}
