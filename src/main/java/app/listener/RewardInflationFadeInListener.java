/*
 * Fades in the success animation view and the back view over 300 ms each once the earlier
 * animation ends. Both fades run at the same time, taking each view from its current alpha to
 * fully opaque.
 */
package app.listener;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.meltara.speech.voicereadsdk.ui.activity.SpeechVoiceMultipleRewardInflationEnterActivity;

/**
 * 动画结束后渐显视图的回调
 */
public class RewardInflationFadeInListener extends AnimatorListenerAdapter {

    private final SpeechVoiceMultipleRewardInflationEnterActivity activity;

    public RewardInflationFadeInListener(SpeechVoiceMultipleRewardInflationEnterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        activity.successAnimView.animate().alpha(1f).setDuration(300).start();
        activity.backView.animate().alpha(1f).setDuration(300).start();
    }
}
