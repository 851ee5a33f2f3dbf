/*
 * Runs the second half of a card flip. When the first animation ends, it hides the outgoing view
 * and starts a 600 ms decelerating Flip3DAnimation on the incoming view. The animation turns from
 * -90 to 0 degrees about that view's centre. A FlipFinishListener built from the rotate view and
 * the incoming view takes over when this turn ends.
 */
package animation;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;

import com.meltara.speech.voicereadsdk.ui.widget.Rotate3DView;

public class FlipListener implements Animation.AnimationListener {

    public final View fromView;
    public final View toView;
    public final Rotate3DView rotateView;

    public FlipListener(Rotate3DView rotateView, View fromView, View toView) {
        this.rotateView = rotateView;
        this.fromView = fromView;
        this.toView = toView;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // INVISIBLE rather than GONE keeps the outgoing view's space in the layout.
        fromView.setVisibility(View.INVISIBLE);
        // second half of the flip: rotate the target view in from -90 degrees
        float centerX = toView.getMeasuredWidth() / 2.0f;
        // The centre comes from the measured size; if toView has not been measured yet, both
        // values are 0 and the turn pivots on its top-left corner.
        float centerY = toView.getMeasuredHeight() / 2.0f;
        Animation flipIn = new Flip3DAnimation(rotateView.getContext(), -90.0f, 0.0f, centerX, centerY, 1.0f, false);
        flipIn.setDuration(600L);
        // Keeps the final 0-degree transform applied after the animation ends.
        flipIn.setFillAfter(true);
        flipIn.setInterpolator(new DecelerateInterpolator());
        flipIn.setAnimationListener(new FlipFinishListener(rotateView, toView));
        toView.startAnimation(flipIn);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
