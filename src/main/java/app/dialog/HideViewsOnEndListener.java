/*
 * When the animation it listens to ends, removes the dialog's mask view, mask button and mask tip
 * from layout, then cancels the second animator handed in at construction.
 */
package app.dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

public class HideViewsOnEndListener extends AnimatorListenerAdapter {

        public final ExperienceGuideDialog dialog;
        public final Animator animator;

        public HideViewsOnEndListener(ExperienceGuideDialog dialog, Animator animator) {
            this.dialog = dialog;
            this.animator = animator;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);
            dialog.maskView.setVisibility(View.GONE);
            dialog.maskButton.setVisibility(View.GONE);
            dialog.maskTip.setVisibility(View.GONE);
            animator.cancel();
        }
    }
