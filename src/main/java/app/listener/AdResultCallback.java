/*
 * Handles the page-info response for the reward inflation entry screen. It stores the result on
 * the activity and shows the entry tip. It then starts the voice prompt, using the
 * no-reading-reward voice URL when the activity is in single-ad mode.
 */
package app.listener;

import com.meltara.speech.voicereadsdk.bean.resp.ExperienceAdvertPageInfo;
import com.meltara.speech.voicereadsdk.ui.activity.SpeechVoiceMultipleRewardInflationEnterActivity;

import http.ApiCallback;

public class AdResultCallback extends ApiCallback {
    public final SpeechVoiceMultipleRewardInflationEnterActivity activity;

    public AdResultCallback(
            SpeechVoiceMultipleRewardInflationEnterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object data) {
        // The cast assumes the response is an ExperienceAdvertPageInfo; any other type throws
        // ClassCastException here.
        ExperienceAdvertPageInfo result = (ExperienceAdvertPageInfo) data;
        activity.advertPageInfo = result;
        activity.tipView.setText(result.getEnterTip());

        // 是否需要在播放语音前预设监听器
        if (activity.isIncreaseRewardEnabled) {
            // The listener's playEnd runs the expand animation and the reward count-up, so it is
            // set before play() starts the clip.
            activity.audioStrategy.setAudioListener(
                    new InflationEnterAudioListener(this));
        }

        activity.audioStrategy.play(activity.isSingleAd ? result.getVoiceUrlNoReadingReward() : result.getVoiceUrl());
    }
}
