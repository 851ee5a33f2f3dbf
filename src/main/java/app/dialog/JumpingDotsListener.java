/*
 * Sets the mask button to "redirecting" followed by as many dots as the animator's current
 * integer; with an int animator from 0 to 4 this shows zero to four dots.
 */
package app.dialog;

import android.animation.ValueAnimator;

public class JumpingDotsListener implements ValueAnimator.AnimatorUpdateListener {
    public final ExperienceGuideDialog host;

    public JumpingDotsListener(ExperienceGuideDialog host) {
        this.host = host;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        int dotCount = (int) animation.getAnimatedValue();
        StringBuilder text = new StringBuilder("跳转中");
        for (int i = 0; i < dotCount; i++) {
            text.append(".");
        }
        host.maskButton.setText(text);
    }
}
