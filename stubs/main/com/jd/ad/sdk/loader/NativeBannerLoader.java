/* Stand-in for the JD ad SDK's loader.NativeBannerLoader: fills every request with a plain ad view (shown → visible, tap → click) (the SDK's internals are not here; the entry classes in src call these). */
package com.jd.ad.sdk.loader;

import android.app.Activity;
import android.view.View;

import com.jd.ad.sdk.core.AppState;
import com.jd.ad.sdk.core.an.JadNativeAd;
import com.jd.ad.sdk.log.Logger;
import com.jd.ad.sdk.model.JadNativeSlot;
import com.jd.ad.sdk.nativeview.NativeAdCallbackWrapper;

import adstub.PlainAd;

public class NativeBannerLoader implements NativeAdLoader {
    @Override
    public void load(Activity activity, JadNativeSlot slot, NativeAdCallbackWrapper callback, String requestId, AppState.AdType type) {
        PlainAd.post(() -> {
            JadNativeAd[] ad = new JadNativeAd[1];
            View view = PlainAd.view(activity, "京东 " + type, () -> callback.nativeAdDidClick(ad[0], null));
            ad[0] = new JadNativeAd(slot.getPlacementId(), view);
            view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    v.removeOnAttachStateChangeListener(this);
                    callback.nativeAdBecomeVisible(ad[0]);
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                }
            });
            callback.nativeAdDidLoad(ad[0]);
        });
    }

    /** A request with an unusable size: the stand-in has no fallback ad, it only logs. */
    public void loadFallback(String requestId, String placementId, AppState.AdType type, int height, int width) {
        Logger.warn("[load] no fallback ad for " + placementId + " " + type + " " + width + "x" + height);
    }
}
