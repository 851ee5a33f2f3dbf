/*
 * Loads feed list ads through vfNative using image sizing. doLoad starts from VfSlotUtils for the
 * scene user data, then requests three ads with deep links and an image size from the slot, or a
 * fixed 375 by 211 when both dimensions are 0.
 */
package com.bytedance.sdk.dp.proguard.vf;

import com.bykv.vk.openvk.TTVfNative;
import com.bykv.vk.openvk.VfSlot;

import ad.AdSlot;

/**
 * 第三方广告平台（信息流广告）加载器
 */
class VfListLoader extends VfLoaderBase {

    public VfListLoader(AdSlot adSlot) {
        super(adSlot);
    }

    @Override
    protected void doLoad() {
        // 模版广告支持不传入模版大小的适配
        int width;
        int height;
        if (adSlot.getExpressWidth() == 0 && adSlot.getExpressHeight() == 0) {
            width = 375;
            height = 211;
        } else {
            width = adSlot.getExpressWidth();
            height = adSlot.getExpressHeight();
        }

        VfSlot vfSlot = VfSlotUtils.createSlotBuilder(adSlot)
                .setCodeId(adSlot.getCodeId())
                .setSupportDeepLink(true)
                .setImageAcceptedSize(width, height)
                .setAdCount(3)
                .build();

        vfNative.loadVfList(vfSlot, new TTVfNative.VfListListener() {

        });
    }
}
