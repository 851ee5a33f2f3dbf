package animation;

import android.view.View;
import android.view.animation.Animation;

import com.meltara.speech.voicereadsdk.ui.widget.Rotate3DView;

/**
 * Second half of a flip: once the shown view has turned in, it becomes the front child (index 0)
 * so that the next flip starts from it.
 */
public class FlipFinishListener implements Animation.AnimationListener {

    public final Rotate3DView rotateView;
    public final View shownView;

    public FlipFinishListener(Rotate3DView rotateView, View shownView) {
        this.rotateView = rotateView;
        this.shownView = shownView;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (rotateView.indexOfChild(shownView) > 0) {
            rotateView.removeView(shownView);
            rotateView.addView(shownView, 0);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
