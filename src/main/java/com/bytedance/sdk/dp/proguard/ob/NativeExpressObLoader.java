/*
 * Loads native express ads through obNative, sending one request per load count. doLoad calls
 * loadOnce getLoadCount times, and each call builds a fresh slot. Each slot asks for three ads
 * with a 640 by 320 image size and an express size taken from the slot, or the screen width in dp
 * with height 0 when neither dimension is set.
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
class NativeExpressObLoader extends ObLoaderBase {

    public NativeExpressObLoader(AdSlot adSlot) {
        super(adSlot);
    }

    private void loadOnce() {
        // 模版广告支持不传入模版大小的适配
        int width, height;
        // Here the height stays 0 instead of taking the screen height, as the other screen
        // fallbacks do, so only the width is tied to the screen.
        if (adSlot.getExpressWidth() == 0 && adSlot.getExpressHeight() == 0) {
            width = ScreenUtils.px2dp(ScreenUtils.getScreenWidth(InnerManager.getContext()));
            height = 0;
        } else {
            width = adSlot.getExpressWidth();
            height = adSlot.getExpressHeight();
        }
        TTObSlot obSlot = new TTObSlot.Builder()
                .setCodeId(adSlot.getCodeId())
                .setSupportDeepLink(true)
                .setObCount(3)
                .setExpressViewAcceptedSize(width, height)
                .setImageAcceptedSize(640, 320)
                .build();
        obNative.loadNativeExpressOb(obSlot, new TTObNative.NativeExpressObListener() {

        });
    }

    @Override
    protected void doLoad() {
        // A load count of 0 or less sends no request, and a count of 2 sends two separate requests
        // of three ads each.
        for (int i = 0; i < adSlot.getLoadCount(); i++) {
            loadOnce();
        }
    }
}
