/*
 * Makes the interactive strategy video activity's animation view visible as soon as an animator
 * using this listener starts.
 */
package app.listener;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.meltara.speech.voicereadsdk.ui.activity.InteractiveStrategyVideoActivity;

public class VideoAnimationStartListener extends AnimatorListenerAdapter {
    public final InteractiveStrategyVideoActivity activity;

    public VideoAnimationStartListener(InteractiveStrategyVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        super.onAnimationStart(animation);
        // The view is shown at start rather than at setup, so it stays hidden until the animation
        // begins.
        activity.animationView.setVisibility(View.VISIBLE);
    }
}
