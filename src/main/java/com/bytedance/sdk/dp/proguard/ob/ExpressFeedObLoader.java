/*
 * Loads express draw feed ads through the obNative client inherited from ObLoaderBase. doLoad
 * picks the accepted view size, falling back to the full screen size in dp when the slot gives
 * neither width nor height. It then builds a slot asking for three ads with deep links enabled and
 * passes it to loadExpressDrawFeedOb.
 */
package com.bytedance.sdk.dp.proguard.ob;

import com.bytedance.sdk.dp.utils.InnerManager;
import com.bytedance.sdk.dp.utils.ScreenUtils;
import com.ttshell.sdk.api.TTObNative;
import com.ttshell.sdk.api.model.TTObSlot;

import ad.AdSlot;

/**
 * 第三方广告平台（信息流广告）加载器
 */
class ExpressFeedObLoader extends ObLoaderBase {

    public ExpressFeedObLoader(AdSlot adSlot) {
        super(adSlot);
    }

    @Override
    protected void doLoad() {
        // 模版广告支持不传入模版大小的适配
        int width;
        int height;
        // The fallback applies only when both are 0, so a slot with width 0 and height 200 keeps 0
        // and 200 as given.
        if (adSlot.getExpressWidth() == 0 && adSlot.getExpressHeight() == 0) {
            width = ScreenUtils.px2dp(ScreenUtils.getScreenWidth(InnerManager.getContext()));
            height = ScreenUtils.px2dp(ScreenUtils.getScreenHeight(InnerManager.getContext()));
        } else {
            width = adSlot.getExpressWidth();
            height = adSlot.getExpressHeight();
        }

        TTObSlot obSlot = new TTObSlot.Builder()
                .setCodeId(adSlot.getCodeId())
                .setSupportDeepLink(true)
                .setExpressViewAcceptedSize(width, height)
                .setObCount(3)
                .build();

        obNative.loadExpressDrawFeedOb(obSlot, new TTObNative.NativeExpressObListener() {

        });
    }
}
