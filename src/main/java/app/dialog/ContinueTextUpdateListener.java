/*
 * On each frame, shows on the confirm button the page's continue-button template with ${duration}
 * replaced by the animator's current value; pageInfo must already be set.
 */
package app.dialog;

import android.animation.ValueAnimator;

public class ContinueTextUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final ExperienceGuideDialog host;

    public ContinueTextUpdateListener(ExperienceGuideDialog host) {
        this.host = host;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        host.confirmView.setText(host.pageInfo.getExperienceGuide().getContinueButton()
                .replace("${duration}", String.valueOf(animation.getAnimatedValue())));
    }
}
