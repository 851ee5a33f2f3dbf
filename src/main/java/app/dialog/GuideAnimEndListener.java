/*
 * When the animator it listens to ends, forwards a click to the guide dialog's onClickListener
 * with the dialog and the confirm view's id, if a listener is set.
 */
package app.dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public class GuideAnimEndListener extends AnimatorListenerAdapter {

    public final ExperienceGuideDialog host;

    public GuideAnimEndListener(ExperienceGuideDialog host) {
        this.host = host;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        if (host.onClickListener != null) {
            host.onClickListener.onClick(host, host.confirmView.getId());
        }
    }
}
