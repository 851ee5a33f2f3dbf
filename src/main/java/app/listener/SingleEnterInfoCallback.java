/*
 * Handles the page-info request for the single-entry screen. On success it stores the info, shows
 * the tip, attaches SingleEnterAudioListener if enabled, and plays the no-reading-reward voice. On
 * error it re-enables entry after the base error handling.
 */
package app.listener;

import com.meltara.speech.voicereadsdk.bean.resp.ExperienceAdvertPageInfo;
import com.meltara.speech.voicereadsdk.ui.activity.SpeechVoiceMultipleRewardSingleEnterActivity;

import http.ApiCallback;
import http.ApiError;

public class SingleEnterInfoCallback extends ApiCallback {
    public final SpeechVoiceMultipleRewardSingleEnterActivity activity;

    public SingleEnterInfoCallback(
            SpeechVoiceMultipleRewardSingleEnterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object data) {
        ExperienceAdvertPageInfo result = (ExperienceAdvertPageInfo) data;
        activity.advertPageInfo = result;
        activity.tipView.setText(result.getEnterTip());

        // 是否需要在播放语音前预设监听器
        if (activity.isIncreaseRewardEnabled) {
            // The listener is set before play, so the end of this clip drives the reward
            // animation.
            activity.audioStrategy.setAudioListener(new SingleEnterAudioListener(this));
        }

        activity.audioStrategy.play(result.getVoiceUrlNoReadingReward());
    }

    @Override
    public void onError(ApiError error) {
        super.onError(error);
        // Without this, a failed request would leave entry disabled.
        SpeechVoiceMultipleRewardSingleEnterActivity.setEnterEnabled(activity, true);
    }
}
