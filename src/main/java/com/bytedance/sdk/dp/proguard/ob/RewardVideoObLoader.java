/*
 * Loads reward video ads through obNative. doLoad builds its slot from createSlotBuilder, which
 * sets the code ID, deep links and an express size from the slot, or the full screen size in dp
 * when both dimensions are 0. Unlike the feed loaders, this loader sets no ad count.
 */
package com.bytedance.sdk.dp.proguard.ob;

import com.bytedance.sdk.dp.utils.InnerManager;
import com.bytedance.sdk.dp.utils.ScreenUtils;
import com.ttshell.sdk.api.TTObNative;
import com.ttshell.sdk.api.model.TTObSlot;

import ad.AdSlot;

public class RewardVideoObLoader extends ObLoaderBase {

    public RewardVideoObLoader(AdSlot adSlot) {
        super(adSlot);
    }

    @Override
    protected void doLoad() {
        TTObSlot obSlot = createSlotBuilder()
                .build();
        obNative.loadRewardVideoOb(obSlot, new TTObNative.RewardVideoObListener() {

        });
    }

    /**
     * Returns an unbuilt builder so that callers or subclasses can chain more options before
     * build.
     */
    protected TTObSlot.Builder createSlotBuilder() {
        TTObSlot.Builder builder = new TTObSlot.Builder();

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
                .setExpressViewAcceptedSize(width, height);
        return builder;
    }
}
