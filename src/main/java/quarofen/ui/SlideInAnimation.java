/*
 * Builds an entrance in which one view scales back to full size while sliding to its resting
 * position, and a second view fades in once the slide finishes; onShown then reveals the remaining
 * views.
 */
package quarofen.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

import page.BaseVoiceAnimation;

public class SlideInAnimation extends BaseVoiceAnimation {

    public final View scaleView;
    public final View fadeView;
    public View guideView;
    public View tipView;

    public SlideInAnimation(View scaleView, View fadeView, View guideView, View tipView) {
        this.scaleView = scaleView;
        this.fadeView = fadeView;
        this.guideView = guideView;
        this.tipView = tipView;
    }

    @Override
    public Animator createAnimator() {
        // Each property animates from its current value, so the scale and offset the caller set
        // beforehand decide where the motion starts; the scaling takes 300 ms.
        Animator scaleXAnimator = ObjectAnimator.ofFloat(scaleView, "scaleX", scaleView.getScaleX(), 1.0f);
        scaleXAnimator.setDuration(300);
        Animator scaleYAnimator = ObjectAnimator.ofFloat(scaleView, "scaleY", scaleView.getScaleY(), 1.0f);
        scaleYAnimator.setDuration(300);

        Animator animatorSlide = ObjectAnimator.ofFloat(scaleView, "translationY", scaleView.getTranslationY(), 0.0f);

        animatorSlide.setDuration(800);
        // The slide starts 200 ms after the set begins and lasts 800 ms, so it ends at 1000 ms.
        animatorSlide.setStartDelay(200);
        animatorSlide.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // fadeView becomes visible only at the end of the slide, so the alpha animation
                // that follows runs on a visible view.
                fadeView.setVisibility(View.VISIBLE);
            }
        });

        Animator alphaAnimator = ObjectAnimator.ofFloat(fadeView, "alpha", 0, 1f);
        alphaAnimator.setDuration(500);


        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(scaleXAnimator).with(scaleYAnimator);

        // Scaling and sliding both start at time 0, and the fade runs from 1000 to 1500 ms, so the
        // set lasts about 1500 ms.
        animatorSet.play(animatorSlide);
        animatorSet.play(alphaAnimator).after(animatorSlide);


        return animatorSet;
    }

    @Override
    public void onShown() {
        // tipView and guideView are optional and skipped when null, while scaleView is made
        // visible in every case.
        if (tipView != null) {
            tipView.setVisibility(View.VISIBLE);
        }
        if (guideView != null) {
            guideView.setVisibility(View.VISIBLE);
        }
        scaleView.setVisibility(View.VISIBLE);
    }
}
