/*
 * Loads feed ads through obNative, sized by image rather than by express view. doLoad uses the
 * slot's express width and height, or a fixed 375 by 211 when both are 0, and requests three ads
 * with deep links.
 */
package com.bytedance.sdk.dp.proguard.ob;

import com.ttshell.sdk.api.TTObNative;
import com.ttshell.sdk.api.model.TTObSlot;

import ad.AdSlot;

/**
 * 第三方广告平台（信息流广告）加载器
 */
class FeedObLoader extends ObLoaderBase {

    public FeedObLoader(AdSlot adSlot) {
        super(adSlot);
    }

    @Override
    protected void doLoad() {
        // 模版广告支持不传入模版大小的适配
        int width;
        int height;
        // This fallback does not read the screen, and a slot with width 0 and height 50 is passed
        // on unchanged.
        if (adSlot.getExpressWidth() == 0 && adSlot.getExpressHeight() == 0) {
            width = 375;
            height = 211;
        } else {
            width = adSlot.getExpressWidth();
            height = adSlot.getExpressHeight();
        }

        TTObSlot obSlot = new TTObSlot.Builder()
                .setCodeId(adSlot.getCodeId())
                .setSupportDeepLink(true)
                .setImageAcceptedSize(width, height)
                .setObCount(3)
                .build();

        obNative.loadFeedOb(obSlot, new TTObNative.FeedObListener() {

        });
    }
}
