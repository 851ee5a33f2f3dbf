/*
 * A per-frame listener that shifts two MallVideoView panels vertically by the same animated Float
 * value, so they stay aligned while sliding.
 */
package animation;

import android.animation.ValueAnimator;

import com.meltara.speech.video.MallVideoView;

public class TranslateYUpdater implements ValueAnimator.AnimatorUpdateListener {
    public final MallVideoView holder;

    public TranslateYUpdater(MallVideoView holder) {
        this.holder = holder;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        Float value = (Float) animation.getAnimatedValue();
        holder.promotionLayout.setTranslationY(value);
        holder.introduceLayout.setTranslationY(value);
    }
}
