/*
 * A per-frame listener that shifts two MallVideoView panels horizontally by the same animated
 * Float value, so they stay aligned while sliding.
 */
package animation;

import android.animation.ValueAnimator;

import com.meltara.speech.video.MallVideoView;

public class TranslateXUpdater implements ValueAnimator.AnimatorUpdateListener {
    public final MallVideoView holder;

    public TranslateXUpdater(MallVideoView holder) {
        this.holder = holder;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float value = (Float) animation.getAnimatedValue();
        holder.promotionLayout.setTranslationX(value);
        holder.introduceLayout.setTranslationX(value);
    }
}
