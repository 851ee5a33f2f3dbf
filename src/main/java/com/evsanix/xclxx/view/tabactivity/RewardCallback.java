/*
 * Handles the reward-verification response by adding its coin and coupon amounts to the
 * VoiceAdShowListener totals and storing its message. It then sets rewardReady, which onAdClose
 * checks before showing the dialog.
 */
package com.evsanix.xclxx.view.tabactivity;

import android.util.ArrayMap;

import http.HttpCallback;

class RewardCallback extends HttpCallback {

    final VoiceAdShowListener voiceAdListener;

    RewardCallback(VoiceAdShowListener voiceAdListener) {
        this.voiceAdListener = voiceAdListener;
    }

    @Override
    public void handleResult(ArrayMap<String, Object> result) {
        voiceAdListener.coinCount+=voiceAdListener.adLoadListener.loadCallback.tabActivity.parseint(result.get("coin"));
        // If the coupon value's text is not numeric, parseFloat throws. The coins are already
        // added by then, but rewardReady stays false.
        voiceAdListener.couponCount+=Float.parseFloat(voiceAdListener.adLoadListener.loadCallback.tabActivity.tostring(result.get("coupon")));
        voiceAdListener.message = voiceAdListener.adLoadListener.loadCallback.tabActivity.tostring(result.get("message"));
        voiceAdListener.rewardReady = true;
    }

}
