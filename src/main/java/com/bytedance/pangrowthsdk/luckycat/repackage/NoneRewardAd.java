/*
 * Placeholder handler used for empty rits or unsupported SDK types; show and load only log a
 * warning and never invoke either callback.
 */
package com.bytedance.pangrowthsdk.luckycat.repackage;

import android.content.Context;

import com.bytedance.ug.sdk.luckycat.api.callback.IExcitingVideoAdCallback;

import java.util.Map;

import v2.AdLogger;
import v2.RewardAdCallback;

public class NoneRewardAd extends AdHandler {

    public NoneRewardAd(String rit) {
        super(rit);
    }

    @Override
    public void show(String rit, Context context) {
        AdLogger.warn("NoneReward", "show rit:" + rit + " default implementation");
    }

    @Override
    public void load(String rit, Map<String, String> jsonObject,
                     RewardAdCallback loadCallback, IExcitingVideoAdCallback verifyCallback) {
        // Because neither callback fires, a caller waiting for onShow or onFail gets no answer
        // from this handler.
        AdLogger.warn("NoneReward", "load rit:" + rit + " default implementation");
    }
}
