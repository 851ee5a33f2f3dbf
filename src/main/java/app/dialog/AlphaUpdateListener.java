/*
 * Fades the dialog's mask view, mask button and mask tip in step: on every animation frame the
 * animator's current value, cast to float, becomes all three views' alpha.
 */
package app.dialog;

import android.animation.ValueAnimator;

public class AlphaUpdateListener implements ValueAnimator.AnimatorUpdateListener {

        public final ExperienceGuideDialog dialog;

        public AlphaUpdateListener(ExperienceGuideDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            float alpha = (float) animation.getAnimatedValue();
            dialog.maskView.setAlpha(alpha);
            dialog.maskButton.setAlpha(alpha);
            dialog.maskTip.setAlpha(alpha);
        }
    }
