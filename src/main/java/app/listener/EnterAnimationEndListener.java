/*
 * When the enter animation on the single-reward enter activity ends, the adapter's own end
 * handling runs first. The activity is then notified through its static onEnterFinished hook with
 * true.
 */
package app.listener;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.meltara.speech.voicereadsdk.ui.activity.SpeechVoiceMultipleRewardSingleEnterActivity;

// CHECKSTYLE:OFF
public class EnterAnimationEndListener extends AnimatorListenerAdapter {

    public final SpeechVoiceMultipleRewardSingleEnterActivity activity;

    public EnterAnimationEndListener(SpeechVoiceMultipleRewardSingleEnterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        SpeechVoiceMultipleRewardSingleEnterActivity.onEnterFinished(activity, true);
    }
}
