/*
 * Loads express draw ads through vfNative with the same slot shape as the draw list loader.
 * VfSlotUtils supplies the user data, and createSlotBuilder then adds the code ID, deep links,
 * three ads and an express size from the slot. When width and height are both 0, the size falls
 * back to the full screen in dp.
 */
package com.bytedance.sdk.dp.proguard.vf;

import com.bykv.vk.openvk.TTVfNative;
import com.bykv.vk.openvk.VfSlot;
import com.bytedance.sdk.dp.utils.InnerManager;
import com.bytedance.sdk.dp.utils.ScreenUtils;

import ad.AdSlot;

/**
 * draw 列表模板化广告
 */
class ExpressDrawVfLoader extends VfLoaderBase {

    public ExpressDrawVfLoader(AdSlot adSlot) {
        super(adSlot);
    }

    @Override
    protected void doLoad() {
        VfSlot vfSlot = createSlotBuilder().build();
        // The result arrives through NtExpressVfListener, the same listener type that the native
        // express loaders use.
        vfNative.loadExpressDrawVf(vfSlot, new TTVfNative.NtExpressVfListener() {

        });
    }

    protected VfSlot.Builder createSlotBuilder() {
        VfSlot.Builder builder = VfSlotUtils.createSlotBuilder(adSlot);

        // 模版广告支持不传入模版大小的适配
        int width;
        int height;
        if (adSlot.getExpressWidth() == 0 && adSlot.getExpressHeight() == 0) {
            width = ScreenUtils.px2dp(ScreenUtils.getScreenWidth(InnerManager.getContext()));
            height = ScreenUtils.px2dp(ScreenUtils.getScreenHeight(InnerManager.getContext()));
        } else {
            width = adSlot.getExpressWidth();
            height = adSlot.getExpressHeight();
        }
        builder.setCodeId(adSlot.getCodeId())
                .setSupportDeepLink(true)
                .setExpressViewAcceptedSize(width, height)
                .setAdCount(3);
        return builder;
    }
}
