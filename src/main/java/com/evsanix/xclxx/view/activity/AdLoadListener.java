/*
 * Receives the voice ad SDK's load result: an error shows a "requests too frequent" toast, and
 * success shows the ad with a RewardAdListener that reaches back through this object. The params
 * map holds the HTTP response that started the load; its ticket is sent later when a reward is
 * verified.
 */
package com.evsanix.xclxx.view.activity;

import android.util.ArrayMap;

import com.meltara.speech.voicereadsdk.entrance.SpeechVoiceSdk;
import com.meltara.speech.voicereadsdk.entrance.VoiceAdLoadListener;

import app.util.AppUtils;

class AdLoadListener implements VoiceAdLoadListener {
    final AdRequestCallback requestCallback;
    final ArrayMap params;

    AdLoadListener(AdRequestCallback requestCallback, ArrayMap params) {
        this.requestCallback = requestCallback;
        this.params = params;
    }

    /**
     * 显示频繁请求Toast
     */
    private void showFrequentToast() {
        AppUtils.showToast(requestCallback.activity.mActivity,"广告请求频繁，请稍后重试");
    }

    /**
     * 广告加载错误回调
     * @param errorCode 错误码
     * @param message 错误消息
     */
    @Override
    public void onAdLoadError(int errorCode, String message) {
        // Posted with runOnUiThread because a toast has to be shown from the UI thread.
        requestCallback.activity.mActivity.runOnUiThread(this::showFrequentToast);
    }

    /**
     * 广告加载成功回调
     * @param price 广告价格
     * @param deliveryType 投递类型
     * @param seatId 座位ID
     */
    @Override
    public void onAdLoadSuccess(float price, int deliveryType, int seatId) {
        SpeechVoiceSdk.getAdManger().showVoiceAd(requestCallback.activity.mActivity,new RewardAdListener(this));
    }
}
