/*
 * Feeds a countdown animator into the dialog: each frame's value becomes the dialog's remaining
 * seconds, which updateProgress then renders against the continue-button config from the page
 * info.
 */
package app.dialog;

import android.animation.ValueAnimator;

public class ContinueButtonAnimListener implements ValueAnimator.AnimatorUpdateListener {

        public final ExperienceGuideDialog dialog;

        public ContinueButtonAnimListener(ExperienceGuideDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onAnimationUpdate(ValueAnimator valueAnimator) {
            dialog.surplusSeconds = (int) valueAnimator.getAnimatedValue();
            dialog.updateProgress(dialog.pageInfo.getExperienceGuide().getContinueButton(), dialog.surplusSeconds);
        }
    }
