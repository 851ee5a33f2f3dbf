/*
 * A per-frame listener that uses the animator's value as both the x and y scale of one
 * MallVideoView panel, so the panel resizes uniformly.
 */
package animation;

import android.animation.ValueAnimator;

import com.meltara.speech.video.MallVideoView;

public class ScaleUpdater implements ValueAnimator.AnimatorUpdateListener {
    public final MallVideoView holder;

    public ScaleUpdater(MallVideoView holder) {
        this.holder = holder;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The animator must produce Float values, or this cast fails.
        float scale = (Float) animation.getAnimatedValue();
        holder.introduceLayout3.setScaleX(scale);
        holder.introduceLayout3.setScaleY(scale);
    }
}
