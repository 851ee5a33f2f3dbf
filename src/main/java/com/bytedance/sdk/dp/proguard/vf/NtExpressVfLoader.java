/*
 * Loads native express ads through vfNative, one request per load count, each for three ads.
 * BiddingVfLoader shares createSlotBuilder and adds a bid to it, so any change here also changes
 * the bid token and bid loads.
 */
package com.bytedance.sdk.dp.proguard.vf;

import com.bykv.vk.openvk.TTVfNative;
import com.bykv.vk.openvk.VfSlot;
import com.bytedance.sdk.dp.utils.InnerManager;
import com.bytedance.sdk.dp.utils.ScreenUtils;

import ad.AdSlot;

/**
 * 信息流（列表）广告
 */
class NtExpressVfLoader extends VfLoaderBase {
    public NtExpressVfLoader(AdSlot adSlot) {
        super(adSlot);
    }

    private void loadOnce() {
        VfSlot vfSlot = createSlotBuilder()
                .build();
        vfNative.loadNtExpressVn(vfSlot, new TTVfNative.NtExpressVfListener() {
        });
    }

    @Override
    protected void doLoad() {
        // A load count of 0 or less sends nothing, and a count of 3 sends three requests, each
        // with a freshly built slot.
        for (int i = 0; i < adSlot.getLoadCount(); i++) {
            loadOnce();
        }
    }

    protected VfSlot.Builder createSlotBuilder() {
        VfSlot.Builder builder = VfSlotUtils.createSlotBuilder(adSlot);

        // 模版广告支持不传入模版大小的适配
        int width, height;
        // With no size given, the width is the screen width in dp and the height stays 0 rather
        // than taking the screen height.
        if (adSlot.getExpressWidth() == 0 && adSlot.getExpressHeight() == 0) {
            width = ScreenUtils.px2dp(ScreenUtils.getScreenWidth(InnerManager.getContext()));
            height = 0;
        } else {
            width = adSlot.getExpressWidth();
            height = adSlot.getExpressHeight();
        }
        builder.setCodeId(adSlot.getCodeId())
                .setSupportDeepLink(true)
                .setAdCount(3)
                .setExpressViewAcceptedSize(width, height)
                .setImageAcceptedSize(640, 320);
        return builder;
    }
}
