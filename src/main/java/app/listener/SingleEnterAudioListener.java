/*
 * Follows the inflation entry flow for the single-entry screen. When the entry clip ends, it
 * re-enables entry on a non-zero code, detaches itself, and lets the audio helper play the expand
 * animation. After that, animateReward shows the reward layout and counts the reward up from the
 * current value to the target over 800 ms.
 */
package app.listener;

import android.animation.ValueAnimator;
import android.view.View;

import com.meltara.speech.voicereadsdk.media.audio.IAudioListener;
import com.meltara.speech.voicereadsdk.ui.activity.SpeechVoiceMultipleRewardSingleEnterActivity;

import app.speech.util.FormatUtils;

public class SingleEnterAudioListener implements IAudioListener {
    public final SingleEnterInfoCallback enterCallback;

    public SingleEnterAudioListener(SingleEnterInfoCallback enterCallback) {
        this.enterCallback = enterCallback;
    }

    @Override
    public void playReady() {}

    @Override
    public void playEnd(int code) {
        if (code != 0) {
            SpeechVoiceMultipleRewardSingleEnterActivity.setEnterEnabled(enterCallback.activity, true);
        }

        // Detached before the animation, so later playback on the same strategy does not trigger
        // it again.
        enterCallback.activity.audioStrategy.setAudioListener(null);
        SpeechVoiceMultipleRewardSingleEnterActivity activity = enterCallback.activity;
        activity.audioHelper.playExpandAnimation(activity.audioStrategy, 0L, () -> animateReward(activity));
    }

    public static void animateReward(
            SpeechVoiceMultipleRewardSingleEnterActivity activity) {
        activity.rewardLayout.setVisibility(View.VISIBLE);
        float rewardCount = activity.targetReward.getRewardCount();
        boolean isInteger = FormatUtils.isInteger(rewardCount);
        // Runs from getCurrentReward to targetReward, for example 1.5 to 3.0.
        // RewardCountUpdateListener formats each frame using isInteger of the target, and
        // EnterAnimationEndListener handles the end.
        ValueAnimator createVa = ValueAnimator.ofFloat(activity.getCurrentReward().getRewardCount(), rewardCount);
        createVa.setDuration(800);
        createVa.addUpdateListener(new RewardCountUpdateListener(activity,isInteger));
        createVa.addListener(new EnterAnimationEndListener(activity));
        createVa.start();
    }
}
