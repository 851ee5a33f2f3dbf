/*
 * Connects an animator's end event to the reward countdown page: when the animation finishes, the
 * page shows its content and then starts its countdown.
 */
package app.listener;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.meltara.speech.experience.RewardCountDownPage;

// CHECKSTYLE:OFF
public class AnimationEndListener extends AnimatorListenerAdapter {

    public final RewardCountDownPage presenter;

    public AnimationEndListener(RewardCountDownPage presentation) {
        this.presenter = presentation;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        presenter.showContent(true);
        // The countdown starts only after the content has been made visible.
        presenter.startCountDown();
    }
}
