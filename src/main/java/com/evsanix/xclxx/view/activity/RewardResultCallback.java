/*
 * Applies the reward server's reply to a RewardAdListener: coin and coupon values are added to its
 * running totals, the message is stored, and rewarded is set so the next ad close shows the
 * dialog.
 */
package com.evsanix.xclxx.view.activity;

import android.util.ArrayMap;

import http.HttpCallback;

class RewardResultCallback extends HttpCallback {
    final RewardAdListener rewardListener;

    RewardResultCallback(RewardAdListener rewardListener) {
        this.rewardListener = rewardListener;
    }

    @Override
    public void onSuccess(ArrayMap<String, Object> respData) {
        rewardListener.coinReward += rewardListener.loadListener.requestCallback.activity.parseint(respData.get("coin"));
        // Float.parseFloat throws if the coupon is missing or not numeric, and then rewarded is
        // never set.
        rewardListener.couponReward += Float.parseFloat(rewardListener.loadListener.requestCallback.activity.tostring(respData.get("coupon")));
        rewardListener.message = rewardListener.loadListener.requestCallback.activity.tostring(respData.get("message"));
        rewardListener.rewarded = true;
    }
}
