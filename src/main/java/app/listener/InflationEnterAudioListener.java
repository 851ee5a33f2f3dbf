/*
 * Reacts to the end of the entry voice clip on the inflation entry screen. On playEnd it restores
 * the confirm and back controls for a non-zero code and detaches itself from the audio strategy.
 * It then asks the countdown helper for the expand animation, whose completion runs animateReward.
 * animateReward shows the countdown view and counts the reward up from the current value to the
 * target over 800 ms.
 */
package app.listener;

import android.animation.ValueAnimator;
import android.view.View;

import com.meltara.speech.voicereadsdk.media.audio.IAudioListener;
import com.meltara.speech.voicereadsdk.ui.activity.SpeechVoiceMultipleRewardInflationEnterActivity;

import app.speech.util.FormatUtils;

public class InflationEnterAudioListener implements IAudioListener {
    public final AdResultCallback enterCallback;

    public InflationEnterAudioListener(AdResultCallback enterCallback) {
        this.enterCallback = enterCallback;
    }

    @Override
    public void playReady() {

    }

    @Override
    public void playEnd(int code) {
        // The confirm and back controls are restored here only when the code is non-zero.
        if (code != 0) {
            SpeechVoiceMultipleRewardInflationEnterActivity activity = enterCallback.activity;
            activity.confirmView.setEnabled(true);
            activity.backView.setVisibility(View.VISIBLE);
        }

        // Clearing the listener first keeps later clips on the same strategy from re-entering this
        // callback.
        enterCallback.activity.audioStrategy.setAudioListener(null);
        SpeechVoiceMultipleRewardInflationEnterActivity activity = enterCallback.activity;
        activity.countDownHelper.playExpandAnimation(activity.audioStrategy, 0L, () -> animateReward(activity));
    }

    public static void animateReward(
            SpeechVoiceMultipleRewardInflationEnterActivity activity) {
        activity.expandCountDownView.setVisibility(View.VISIBLE);
        // In single-ad mode the give-up control stays hidden.
        if (!activity.isSingleAd) {
            activity.giveUpView.setVisibility(View.VISIBLE);
        }

        float rewardCount = activity.reward.getRewardCount();
        boolean isInteger = FormatUtils.isInteger(rewardCount);
        float currentInflationCoin = activity.getCurrentReward().getRewardCount();
        // Counts from the current reward to the target, for example 2 to 6 over 800 ms; isInteger
        // is taken from the target and passed to the update listener for formatting.
        ValueAnimator createVa = ValueAnimator.ofFloat(currentInflationCoin,rewardCount);
        createVa.setDuration(800);
        createVa.addUpdateListener(new InflationCountUpdateListener(activity, isInteger));
        createVa.addListener(new RewardInflationEnterAnimListener(activity));
        createVa.start();
    }
}
