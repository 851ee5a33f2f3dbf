/*
 * Applies each animated float to a view's X and Y scale together, so a 1 to 1.2 to 1 animator
 * becomes a uniform pulse.
 */
package quarofen.ui;

import android.animation.ValueAnimator;
import android.view.View;

public class ScaleUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    public final View view;

    public ScaleUpdateListener(AudioPromptPresenter owner, View view) {
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        Float scale = (Float) animation.getAnimatedValue();
        view.setScaleX(scale);
        view.setScaleY(scale);
    }
}
