/*
 * Unlocks the reward inflation entry page once its entry animation ends, by enabling the confirm
 * view and showing the back view; neither is usable through this listener until then.
 */
package app.listener;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.meltara.speech.voicereadsdk.ui.activity.SpeechVoiceMultipleRewardInflationEnterActivity;

/**
 * 动画结束后的回调
 */
public class RewardInflationEnterAnimListener extends AnimatorListenerAdapter {

    private final SpeechVoiceMultipleRewardInflationEnterActivity activity;

    public RewardInflationEnterAnimListener(SpeechVoiceMultipleRewardInflationEnterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        SpeechVoiceMultipleRewardInflationEnterActivity activity = this.activity;
        // onAnimationEnd also runs after a cancel, so a cancelled animation unlocks the page too.
        activity.confirmView.setEnabled(true);
        activity.backView.setVisibility(View.VISIBLE);
    }
}
