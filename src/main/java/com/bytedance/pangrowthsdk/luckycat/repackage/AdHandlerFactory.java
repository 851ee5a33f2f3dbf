/*
 * Hands out one cached AdHandler per rit and picks the subclass from the ad SDK type at the time
 * of the first request: OPPO gives OppoRewardAd, OPEN gives TTRewardAd, and any other type gives
 * NoneRewardAd.
 */
package com.bytedance.pangrowthsdk.luckycat.repackage;

import android.text.TextUtils;

import com.bytedance.pangrowthsdk.base.AdSdkType;
import com.bytedance.pangrowthsdk.base.AdTypeUtils;

import java.util.concurrent.ConcurrentHashMap;

public class AdHandlerFactory {

    private static ConcurrentHashMap<String, AdHandler> map = new ConcurrentHashMap<>();

    public static AdHandler getAdHandler(String rit) {
        // An empty or null rit gets a fresh NoneRewardAd that is never cached.
        if (TextUtils.isEmpty(rit)) {
            return new NoneRewardAd(rit);
        }
        AdHandler handler = map.get(rit);
        // Later calls for the same rit reuse this handler, so a later change of SDK type does not
        // replace it.
        if (handler == null) {
            handler = createAdHandler(rit);
            map.put(rit, handler);
        }
        return handler;
    }

    private static AdHandler createAdHandler(String rit) {
        AdSdkType sdkType = AdTypeUtils.getAdType();
        if (sdkType == AdSdkType.OPPO) {
            return new OppoRewardAd(rit);
        } else if (sdkType == AdSdkType.OPEN) {
            return new TTRewardAd(rit);
        } else {
            return new NoneRewardAd(rit);
        }
    }
}
