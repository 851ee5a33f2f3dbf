/*
 * Loads full-screen video ads through vfNative. createSlotBuilder starts from VfSlotUtils for the
 * scene user data, then asks for a single ad with orientation 1, a 300 by 300 image size and an
 * express size from the slot. doLoad builds the slot and calls loadFullVideoVs.
 */
package com.bytedance.sdk.dp.proguard.vf;

import com.bykv.vk.openvk.TTVfNative;
import com.bykv.vk.openvk.VfSlot;
import com.bytedance.sdk.dp.utils.InnerManager;
import com.bytedance.sdk.dp.utils.ScreenUtils;

import ad.AdSlot;

/**
 * 穿山甲全屏视频
 */
public class FullScreenVideoVfLoader extends VfLoaderBase {

    public FullScreenVideoVfLoader(AdSlot adSlot) {
        super(adSlot);
    }

    @Override
    protected void doLoad() {
        VfSlot vfSlot = createSlotBuilder()
                .build();
        vfNative.loadFullVideoVs(vfSlot, new TTVfNative.FullScreenVideoAdListener() {

        });
    }

    protected VfSlot.Builder createSlotBuilder() {
        VfSlot.Builder builder = VfSlotUtils.createSlotBuilder(adSlot);

        int width;
        int height;
        // The fallback is half the screen in dp, using integer division, so a 411 dp wide screen
        // gives a width of 205.
        if (adSlot.getExpressWidth() == 0 && adSlot.getExpressHeight() == 0) {
            width = ScreenUtils.px2dp(ScreenUtils.getScreenWidth(InnerManager.getContext())) / 2;
            height = ScreenUtils.px2dp(ScreenUtils.getScreenHeight(InnerManager.getContext())) / 2;
        } else {
            width = adSlot.getExpressWidth();
            height = adSlot.getExpressHeight();
        }
        builder.setCodeId(adSlot.getCodeId())
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setOrientation(1)
                .setExpressViewAcceptedSize(width, height)
                .setImageAcceptedSize(300, 300);
        return builder;
    }
}
