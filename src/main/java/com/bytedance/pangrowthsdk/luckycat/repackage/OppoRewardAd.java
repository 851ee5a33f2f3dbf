/*
 * Reward-video handler for the OPPO SDK type, built on the TTVf SDK classes. load describes the
 * slot (rit, user data, full-screen express size) and starts a rewarded-video request, and show
 * plays the loaded video object on an Activity. When an exciting-ad event callback is available,
 * it is told about the click before the request.
 */
package com.bytedance.pangrowthsdk.luckycat.repackage;

import android.app.Activity;
import android.content.Context;

import com.bykv.vk.openvk.TTRdVideoObject;
import com.bykv.vk.openvk.TTVfNative;
import com.bykv.vk.openvk.TTVfSdk;
import com.bykv.vk.openvk.VfSlot;
import com.bytedance.pangrowthsdk.luckycat.api.basic.AbsExcitingAdEventCallback;
import com.bytedance.pangrowthsdk.luckycat.impl.RedPackageManager;
import com.bytedance.ug.sdk.luckycat.api.callback.IExcitingVideoAdCallback;

import java.util.Map;

import v2.AdContext;
import v2.RewardAdCallback;
import v2.AdLogger;
import v2.AdViewUtils;

public class OppoRewardAd extends AdHandler {

    private TTVfNative vfNative;
    /**
     * The video object that show plays; show logs a warning and does nothing while it is null.
     */
    private TTRdVideoObject rdVideoObject;

    public OppoRewardAd(String rit) {
        super(rit);
        // Built once per handler from AdContext's context, not from the Activity that is later
        // passed to show.
        vfNative = TTVfSdk.getVfManager().createVfNative(AdContext.getContext());
    }

    @Override
    public void show(String rit, Context context) {
        AdLogger.info("OppoRedRewardAd", "show");
        // Playing needs an Activity; a null or non-Activity context only logs a warning.
        if (context instanceof Activity) {
            if (rdVideoObject != null) {
                rdVideoObject.showRdVideoVr((Activity) context);
            } else {
                AdLogger.warn("OppoRedRewardAd", "mOppoRewardVideoAd == null");
            }
        } else {
            AdLogger.warn("OppoRedRewardAd", "context is not activity or null ; show rit:" + rit + " Error");
        }
    }

    @Override
    public void load(String rit, Map<String, String> jsonObject,
                     RewardAdCallback loadCallback, IExcitingVideoAdCallback verifyCallback) {
        AdLogger.info("OppoRedRewardAd", "load " + rit + " loadCallback==null?" + (loadCallback == null) + " verifyCallback==null?" + (verifyCallback == null));
        // Screen pixel sizes are converted to dp for the accepted express size, and the user data
        // is buildUserParams' JSON for the account's user id plus the request map.
        VfSlot adSlot = new VfSlot.Builder()
                .setCodeId(rit)
                .setSupportDeepLink(true)
                .setUserData(buildUserParams(AdContext.getAccount().getUserId(), jsonObject))
                .setExpressViewAcceptedSize(
                        AdViewUtils.pxToDp(AdViewUtils.getScreenWidth(AdContext.getContext())),
                        AdViewUtils.pxToDp(AdViewUtils.getScreenHeight(AdContext.getContext()))
                )
                .setOrientation(1)
                .build();
        // Like TTRewardAd.load, this checks getPackageFunc for null.
        AbsExcitingAdEventCallback excitingAdEventCallback = RedPackageManager.getInstance().getPackageFunc() == null
                ? null : RedPackageManager.getInstance().getPackageFunc().excitingAdEventCallbackProvider();
        if (excitingAdEventCallback != null) {
            excitingAdEventCallback.onClickShowAd(rit);
        }
        vfNative.loadRdVideoVr(adSlot, new TTVfNative.RdVideoVfListener() {//OPPO广告回调接口
        });
    }
}
