/*
 * Turns a caller's JadNativeSlot into a load request on one shared NativeAdLoader for four ad
 * formats: banner, feed, interstitial and splash. Each load method creates the loader if needed,
 * stamps an ad type code on the slot and draws a fresh request id. It then asks AdSize to check
 * the slot's width and height for that format. A legal size is written back as the slot's image
 * size, and the request goes to the loader with the callback wrapped in NativeAdCallbackWrapper.
 * An illegal size reports failure to the callback and then still triggers the loader's fallback
 * under the same request id. Feed, interstitial and splash also copy credentials from the
 * placement's media map, while only banner rejects an empty placement id.
 */
package com.jd.ad.sdk;

import android.app.Activity;
import android.text.TextUtils;

import com.jd.ad.sdk.core.an.JadNativeAdCallback;
import com.jd.ad.sdk.util.Logger;
import com.jd.ad.sdk.util.RequestIdGenerator;
import com.jd.ad.sdk.base.AppState;
import com.jd.ad.sdk.loader.AdSize;
import com.jd.ad.sdk.loader.NativeAdLoader;
import com.jd.ad.sdk.loader.NativeBannerLoader;
import com.jd.ad.sdk.loader.NativeLoaderFactory;
import com.jd.ad.sdk.media.AdMediaInfo;
import com.jd.ad.sdk.slot.AdSlotMediaMapper;
import com.jd.ad.sdk.model.JadNativeSlot;
import com.jd.ad.sdk.model.error.JadErrorBuilder;
import com.jd.ad.sdk.nativeview.NativeAdCallbackWrapper;

import java.util.Map;

/**
 * Marked deprecated; apps reach these loaders through JadNative, which null-checks the activity
 * and slot before delegating here.
 */
@Deprecated
public class JadAdNative {

    /**
     * Created on the first load call of any kind and then reused by all four methods; the fallback
     * branches cast it to NativeBannerLoader, so the factory's loader must be of that type for
     * those branches to run.
     */
    public NativeAdLoader nativeLoader;

    public JadAdNative() {
    }

    /**
     * Returns the instance held by JadAdNativeHolder, which the JVM creates on first access to
     * that holder class; the public constructor still allows separate instances, each with its own
     * loader.
     */
    public static JadAdNative getInstance() {
        return JadAdNativeHolder.instance;
    }

    /**
     * 加载banner广告
     *
     * @param activity     activity
     * @param slot         adSlot
     * @param nativeAdCallback adCallback
     */
    public void loadBannerAd(final Activity activity, JadNativeSlot slot, final JadNativeAdCallback nativeAdCallback) {
        if (nativeLoader == null) {
            nativeLoader = NativeLoaderFactory.InstanceHolder.instance.createLoader();
        }
        // Set before any check, so the slot keeps this type code even when the call returns early.
        slot.setAdType(5);
        // Generated before validation so that the fallback and the normal load below use one id
        // per call.
        final String requestId = RequestIdGenerator.generate();
        // TextUtils.isEmpty treats both null and an empty string as missing; this check exists
        // only in the banner path, and in this case no fallback is requested.
        if (TextUtils.isEmpty(slot.getPlacementId())) {
            Logger.warn("[load] JadBanner native Ad placementId is null");
            if (nativeAdCallback != null) {
                nativeAdCallback.nativeAdDidFail(null, JadErrorBuilder.buildError(20011, "placement id is null"));
            }
            return;
        }
        // AdSize hands back the ILLEGAL_SIZE constant for dimensions it rejects, which is why the
        // test below compares by identity.
        final AdSize adSize = AdSize.ofBanner(slot.getWidth(), slot.getHeight());
        // On an illegal size the callback gets error -700 first, and then the loader's fallback
        // still runs, receiving height before width, each cast to int.
        if (AdSize.ILLEGAL_SIZE == adSize) {
            Logger.warn("[load] JadBanner native Ad Size is illegal");
            if (nativeAdCallback != null) {
                nativeAdCallback.nativeAdDidFail(null, JadErrorBuilder.buildError(-700, "Jad wrong height or width"));
            }
            ((NativeBannerLoader) nativeLoader).loadFallback(requestId, slot.getPlacementId(), AppState.AdType.BANNER, (int) slot.getHeight(), (int) slot.getWidth());
            return;
        }
        // The size chosen by AdSize, not the raw slot dimensions, is stored as the image size the
        // loader uses.
        slot.setAdImageWidth(adSize.getWidth());
        slot.setAdImageHeight(adSize.getHeight());
        // A new NativeAdCallbackWrapper is built on every call around the caller's callback, even
        // when that callback is null.
        nativeLoader.load(activity, slot, new NativeAdCallbackWrapper(nativeAdCallback), requestId, AppState.AdType.BANNER);
    }

    /**
     * 加载信息流广告
     *
     * @param activity     activity
     * @param slot         adSlot
     * @param nativeAdCallback adCallback
     */
    public void loadFeedAd(final Activity activity, JadNativeSlot slot, final JadNativeAdCallback nativeAdCallback) {
        if (nativeLoader == null) {
            nativeLoader = NativeLoaderFactory.InstanceHolder.instance.createLoader();
        }
        slot.setAdType(2);
        final String requestId = RequestIdGenerator.generate();
        Map<String, AdMediaInfo> mMediaInfoMap = AdSlotMediaMapper.getMediaMap(slot.getPlacementId());
        // Each entry overwrites ak and sa, so with several entries the last one iterated wins, and
        // with an empty map the slot keeps whatever values it already had.
        for (Map.Entry<String, AdMediaInfo> entry : mMediaInfoMap.entrySet()) {
            AdMediaInfo info = entry.getValue();
            slot.setAk(info.getAk());
            slot.setSa(info.getSa());
        }
        // Same illegal-size handling as the banner path, but sized by AdSize.ofFeed and falling
        // back tagged FEED.
        final AdSize adSize = AdSize.ofFeed(slot.getWidth(), slot.getHeight());
        if (AdSize.ILLEGAL_SIZE == adSize) {
            Logger.warn("[load] JadFeed native Ad Size is illegal");
            if (nativeAdCallback != null) {
                nativeAdCallback.nativeAdDidFail(null, JadErrorBuilder.buildError(-700, "Jad wrong height or width"));
            }
            ((NativeBannerLoader) nativeLoader).loadFallback(requestId, slot.getPlacementId(), AppState.AdType.FEED, (int) slot.getHeight(), (int) slot.getWidth());
            return;
        }
        slot.setAdImageWidth(adSize.getWidth());
        slot.setAdImageHeight(adSize.getHeight());
        nativeLoader.load(activity, slot, new NativeAdCallbackWrapper(nativeAdCallback), requestId, AppState.AdType.FEED);
    }


    /**
     * 加载插屏广告
     *
     * @param activity     activity
     * @param slot         adSlot
     * @param nativeAdCallback adCallback
     */
    public void loadInterstitialAd(final Activity activity, JadNativeSlot slot, final JadNativeAdCallback nativeAdCallback) {
        if (nativeLoader == null) {
            nativeLoader = NativeLoaderFactory.InstanceHolder.instance.createLoader();
        }
        slot.setAdType(4);
        final String requestId = RequestIdGenerator.generate();

        Map<String, AdMediaInfo> mMediaInfoMap = AdSlotMediaMapper.getMediaMap(slot.getPlacementId());
        // Same credential copy as loadFeedAd: the last entry wins, and an empty map leaves the
        // slot unchanged.
        for (Map.Entry<String, AdMediaInfo> entry : mMediaInfoMap.entrySet()) {
            AdMediaInfo info = entry.getValue();
            slot.setAk(info.getAk());
            slot.setSa(info.getSa());
        }
        // Sized by AdSize.ofInterstitial; an illegal size fails the callback and falls back tagged
        // INTERSTITIAL.
        final AdSize adSize = AdSize.ofInterstitial(slot.getWidth(), slot.getHeight());
        if (AdSize.ILLEGAL_SIZE == adSize) {
            Logger.warn("[load] JadBanner native Ad Size is illegal");
            if (nativeAdCallback != null) {
                nativeAdCallback.nativeAdDidFail(null, JadErrorBuilder.buildError(-700, "Jad wrong height or width"));
            }
            ((NativeBannerLoader) nativeLoader).loadFallback(requestId, slot.getPlacementId(), AppState.AdType.INTERSTITIAL, (int) slot.getHeight(), (int) slot.getWidth());
            return;
        }
        slot.setAdImageWidth(adSize.getWidth());
        slot.setAdImageHeight(adSize.getHeight());
        nativeLoader.load(activity, slot, new NativeAdCallbackWrapper(nativeAdCallback), requestId, AppState.AdType.INTERSTITIAL);
    }


    /**
     * 加载开屏广告
     *
     * @param activity     activity
     * @param slot         adSlot
     * @param nativeAdCallback adCallback
     */
    public void loadSplashAd(final Activity activity, JadNativeSlot slot, final JadNativeAdCallback nativeAdCallback) {
        if (nativeLoader == null) {
            nativeLoader = NativeLoaderFactory.InstanceHolder.instance.createLoader();
        }
        slot.setAdType(1);
        final String requestId = RequestIdGenerator.generate();

        Map<String, AdMediaInfo> mMediaInfoMap = AdSlotMediaMapper.getMediaMap(slot.getPlacementId());
        // Copies ak and sa as the feed path does, before sizing with AdSize.ofSplash.
        for (Map.Entry<String, AdMediaInfo> entry : mMediaInfoMap.entrySet()) {
            AdMediaInfo info = entry.getValue();
            slot.setAk(info.getAk());
            slot.setSa(info.getSa());
        }
        final AdSize adSize = AdSize.ofSplash(slot.getWidth(), slot.getHeight());
        if (AdSize.ILLEGAL_SIZE == adSize) {
            Logger.warn("[load] JadSplash native Ad Size is illegal");
            if (nativeAdCallback != null) {
                nativeAdCallback.nativeAdDidFail(null, JadErrorBuilder.buildError(-700, "Jad wrong height or width"));
            }
            ((NativeBannerLoader) nativeLoader).loadFallback(requestId, slot.getPlacementId(), AppState.AdType.SPLASH, (int) slot.getHeight(), (int) slot.getWidth());
            return;
        }
        slot.setAdImageWidth(adSize.getWidth());
        slot.setAdImageHeight(adSize.getHeight());
        nativeLoader.load(activity, slot, new NativeAdCallbackWrapper(nativeAdCallback), requestId, AppState.AdType.SPLASH);
    }

    /**
     * Its static field is created the first time the class is used, either through getInstance or
     * through JadNative's direct reference.
     */
    static class JadAdNativeHolder {
        public static JadAdNative instance = new JadAdNative();
    }
}
