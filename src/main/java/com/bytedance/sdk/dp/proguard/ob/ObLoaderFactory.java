/*
 * Maps a numeric ad type to an Ob loader for the given slot: 1 gives express draw feed, 2 native
 * express, 3 feed and 5 reward video.
 */
package com.bytedance.sdk.dp.proguard.ob;

import com.bytedance.sdk.dp.IDPAdListener;

import ad.AdLoader;
import ad.AdLoaderFactory;
import ad.AdSlot;

public class ObLoaderFactory implements AdLoaderFactory {

    @Override
    public AdLoader createLoader(boolean isPreload, int type, AdSlot adSlot, IDPAdListener listener) {
        if (type == 1) {
            return new ExpressFeedObLoader(adSlot);
        }
        if (type == 2) {
            return new NativeExpressObLoader(adSlot);
        }
        if (type == 3) {
            return new FeedObLoader(adSlot);
        }
        if (type == 5) {
            return new RewardVideoObLoader(adSlot);
        }
        // Any other type, including 4, yields null, so callers must handle a missing loader;
        // isPreload and listener are not used here.
        return null;
    }
}
