/*
 * When the entry animation of the single-enter activity ends, fades its content and action views
 * to full opacity, each over 300 ms.
 */
package app.listener;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.meltara.speech.voicereadsdk.ui.activity.SpeechVoiceMultipleRewardSingleEnterActivity;

public class EnterAnimatorEndListener extends AnimatorListenerAdapter {
    public final SpeechVoiceMultipleRewardSingleEnterActivity activity;

    public EnterAnimatorEndListener(SpeechVoiceMultipleRewardSingleEnterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Both fades start together, so the two views appear in step.
        activity.contentView.animate().alpha(1).setDuration(300).start();
        activity.actionView.animate().alpha(1).setDuration(300).start();
    }
}
