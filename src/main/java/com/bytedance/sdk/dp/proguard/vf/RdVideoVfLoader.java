/*
 * Loads reward video ads through vfNative. createSlotBuilder starts from VfSlotUtils for the scene
 * user data and adds the code ID, deep links and an express size, with no ad count or image size.
 * doLoad builds the slot and passes it to loadRdVideoVr.
 */
package com.bytedance.sdk.dp.proguard.vf;

import com.bykv.vk.openvk.TTVfNative;
import com.bykv.vk.openvk.VfSlot;
import com.bytedance.sdk.dp.utils.InnerManager;
import com.bytedance.sdk.dp.utils.ScreenUtils;

import ad.AdSlot;

/**
 * 普通激励穿山甲激励视频
 */
public class RdVideoVfLoader extends VfLoaderBase {

    public RdVideoVfLoader(AdSlot adSlot) {
        super(adSlot);
    }

    @Override
    protected void doLoad() {
        VfSlot vfSlot = createSlotBuilder()
                .build();
        vfNative.loadRdVideoVr(vfSlot, new TTVfNative.RdVideoVfListener() {

        });
    }

    protected VfSlot.Builder createSlotBuilder() {
        VfSlot.Builder builder = VfSlotUtils.createSlotBuilder(adSlot);

        int width;
        int height;
        // When width and height are both 0 the full screen size in dp is used; any other pair,
        // even one with a single zero, is kept.
        if (adSlot.getExpressWidth() == 0 && adSlot.getExpressHeight() == 0) {
            width = ScreenUtils.px2dp(ScreenUtils.getScreenWidth(InnerManager.getContext()));
            height = ScreenUtils.px2dp(ScreenUtils.getScreenHeight(InnerManager.getContext()));
        } else {
            width = adSlot.getExpressWidth();
            height = adSlot.getExpressHeight();
        }
        builder.setCodeId(adSlot.getCodeId())
                .setSupportDeepLink(true)
                .setExpressViewAcceptedSize(width, height);
        return builder;
    }
}
