package app.dialog;

import android.animation.ValueAnimator;

/** Fades the guide's mask and its button in. */
public class MaskShowUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    private final ExperienceGuideDialog dialog;

    public MaskShowUpdateListener(ExperienceGuideDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float alpha = (float) animation.getAnimatedValue();
        dialog.maskView.setAlpha(alpha);
        dialog.maskButton.setAlpha(alpha);
    }
}
