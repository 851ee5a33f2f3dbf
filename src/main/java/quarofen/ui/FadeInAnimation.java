/*
 * Builds a half-second animation that fades two views in together, from alpha 0 to 1, and makes
 * them visible at the moment the set starts, so the views appear while their alpha is still at 0.
 */
package quarofen.ui;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

import page.BaseVoiceAnimation;

public class FadeInAnimation extends BaseVoiceAnimation {

    public View primaryView;
    public View secondaryView;

    public FadeInAnimation(View primaryView, View secondaryView) {
        this.primaryView = primaryView;
        this.secondaryView = secondaryView;
    }

    @Override
    public Animator createAnimator() {
        // Both animators last 500 ms and are joined with play().with(), so the two views reach
        // full opacity together and the whole set lasts 500 ms.
        ObjectAnimator fadeInAnimator = ObjectAnimator.ofFloat(primaryView, "alpha", 0f, 1f);
        fadeInAnimator.setDuration(500);
        ObjectAnimator endAnimator = ObjectAnimator.ofFloat(secondaryView, "alpha", 0f, 1f);
        endAnimator.setDuration(500);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(fadeInAnimator).with(endAnimator);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Visibility is switched here rather than before the set is built, so the views
                // appear only when their fade begins; secondaryView is made visible only when it
                // is present.
                primaryView.setVisibility(View.VISIBLE);
                if (secondaryView != null) {
                    secondaryView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        return animatorSet;
    }

    /**
     * Nothing happens once shown, because every visible change is made by the animator listener.
     */
    @Override
    public void onShown() {
    }
}
