/*
 * Receives the voice-ad SDK's load outcome for a request started by LoadAdCallback. An error posts
 * a toast, and a success asks the SDK to show the ad with a VoiceAdShowListener linked back to
 * this object. The server result kept in params supplies the ticket sent later when the reward is
 * verified.
 */
package com.evsanix.xclxx.view.tabactivity;

import android.util.ArrayMap;

import com.meltara.speech.voicereadsdk.entrance.SpeechVoiceSdk;
import com.meltara.speech.voicereadsdk.entrance.VoiceAdLoadListener;

import app.util.AppUtils;

class AdLoadListener implements VoiceAdLoadListener {
    final LoadAdCallback loadCallback;
    final ArrayMap<String,Object> params;

    AdLoadListener(LoadAdCallback loadCallback,ArrayMap<String,Object> params) {
        this.loadCallback = loadCallback;
        this.params=params;
    }

    private void showRequestTooFrequent() {
        AppUtils.showToast(loadCallback.tabActivity.mActivity,"广告请求频繁，请稍后重试");
    }

    @Override
    public void onAdLoadError(int i, String s) {
        // The toast goes through runOnUiThread so it is shown on the UI thread whichever thread
        // delivers the error.
        loadCallback.tabActivity.mActivity.runOnUiThread(() -> AdLoadListener.this.showRequestTooFrequent());
    }

    @Override
    public void onAdLoadSuccess(float price, int rewardVideoCount, int showLocalTemplateAdCount) {
        SpeechVoiceSdk.getAdManger().showVoiceAd(loadCallback.tabActivity.mActivity, new VoiceAdShowListener(this));
    }
}
