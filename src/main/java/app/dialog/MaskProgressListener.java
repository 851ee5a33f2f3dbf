package app.dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/** The guide's mask time is over: the jumping dots stop and the mask goes away. */
public class MaskProgressListener extends AnimatorListenerAdapter {
    private final ExperienceGuideDialog dialog;
    private final Animator dotsAnimator;

    public MaskProgressListener(ExperienceGuideDialog dialog, Animator dotsAnimator) {
        this.dialog = dialog;
        this.dotsAnimator = dotsAnimator;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        dotsAnimator.cancel();
        dialog.maskView.setVisibility(View.GONE);
        dialog.maskView.setClickable(false);
        dialog.maskButton.setVisibility(View.GONE);
        dialog.maskTip.setVisibility(View.GONE);
    }
}
