/*
 * An animator listener that, once the animation ends, sets two panels of the held MallVideoView to
 * GONE, which also frees their layout space.
 */
package animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.meltara.speech.video.MallVideoView;

public class HideViewsOnEnd extends AnimatorListenerAdapter {
    public final MallVideoView holder;

    public HideViewsOnEnd(MallVideoView holder) {
        this.holder = holder;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        holder.introduceLayout.setVisibility(View.GONE);
        holder.goodsDesc.setVisibility(View.GONE);
    }
}
