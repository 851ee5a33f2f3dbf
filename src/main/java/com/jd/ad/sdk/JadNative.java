/*
 * Public entry point for loading native banner, feed, interstitial and splash ads. Each method
 * rejects a null activity or slot by logging a warning and, when a callback is given, calling
 * nativeAdDidFail with a null ad and a JadError. Otherwise it forwards the same three arguments
 * unchanged to the shared JadAdNative instance, which does the sizing and loading.
 */
package com.jd.ad.sdk;

import android.app.Activity;

import com.jd.ad.sdk.core.an.JadNativeAdCallback;
import com.jd.ad.sdk.util.Logger;
import com.jd.ad.sdk.model.JadNativeSlot;
import com.jd.ad.sdk.model.error.JadError;

public class JadNative {
    public JadNative() {
    }

    /**
     * Returns the holder-built singleton; the public constructor is still callable, but every
     * instance delegates to the same JadAdNative object.
     */
    public static JadNative getInstance() {
        return JadNativeHolder.instance;
    }

    /**
     * 加载banner广告
     *
     * @param activity     activity
     * @param slot         adSlot
     * @param nativeAdCallback adCallback
     */
    public void loadBannerAd(final Activity activity, JadNativeSlot slot, final JadNativeAdCallback nativeAdCallback) {
        // Only the activity and slot are checked; a null callback is allowed, in which case
        // failures here and downstream are only logged, not reported.
        if (activity == null || slot == null) {
            Logger.warn("input params error activity is null or slot is null");
            if (nativeAdCallback != null) {
                nativeAdCallback.nativeAdDidFail(null, new JadError("input params error: activity is null or slot is null"));
            }
            return;
        }
        // Goes through JadAdNativeHolder directly, which is the same object
        // JadAdNative.getInstance returns, so all formats share one loader.
        JadAdNative.JadAdNativeHolder.instance.loadBannerAd(activity, slot, nativeAdCallback);
    }

    /**
     * 加载信息流广告
     *
     * @param activity     activity
     * @param slot         adSlot
     * @param nativeAdCallback adCallback
     */
    public  void loadFeedAd(final Activity activity, JadNativeSlot slot, final JadNativeAdCallback nativeAdCallback) {
        if (activity == null || slot == null) {
            Logger.warn("input params error activity is null or slot is null");
            if (nativeAdCallback != null) {
                nativeAdCallback.nativeAdDidFail(null, new JadError("input params error: activity is null or slot is null"));
            }
            return;
        }
        JadAdNative.JadAdNativeHolder.instance.loadFeedAd(activity, slot, nativeAdCallback);
    }




    /**
     * 加载插屏广告
     *
     * @param activity     activity
     * @param slot         adSlot
     * @param nativeAdCallback adCallback
     */
    public  void loadInterstitialAd(final Activity activity, JadNativeSlot slot, final JadNativeAdCallback nativeAdCallback) {
        if (activity == null || slot == null) {
            Logger.warn("input params error activity is null or slot is null");
            if (nativeAdCallback != null) {
                nativeAdCallback.nativeAdDidFail(null, new JadError("input params error: activity is null or slot is null"));
            }
            return;
        }
        JadAdNative.JadAdNativeHolder.instance.loadInterstitialAd(activity, slot, nativeAdCallback);
    }





    /**
     * 加载开屏广告
     *
     * @param activity    activity
     * @param slot        adSlot
     * @param nativeAdListener adCallback
     */
    public  void loadSplashAd(final Activity activity, JadNativeSlot slot, final JadNativeAdCallback nativeAdListener) {
        if (activity == null || slot == null) {
            Logger.warn("input params error activity is null or slot is null");
            if (nativeAdListener != null) {
                nativeAdListener.nativeAdDidFail(null, new JadError("input params error: activity is null or slot is null"));
            }
            return;
        }
        JadAdNative.JadAdNativeHolder.instance.loadSplashAd(activity, slot, nativeAdListener);
    }

    /**
     * Holds the single JadNative returned by getInstance, created on first use of this class.
     */
    static class JadNativeHolder {
        public static JadNative instance = new JadNative();
    }
}
