/*
 * When a reward image's animation ends, the image is made fully transparent. Only the listener
 * holding index 0 forwards the end event to the reward view's own animatorListener, and it does so
 * only if that listener is set.
 */
package animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.widget.ImageView;

import com.meltara.speech.voicereadsdk.ui.widget.XlxVoiceRewardView;

public class RewardFadeListener extends AnimatorListenerAdapter {
    public final ImageView imageView;
    public final int index;
    public final XlxVoiceRewardView rewardView;

    public RewardFadeListener(XlxVoiceRewardView rewardView, ImageView imageView, int index) {
        this.rewardView = rewardView;
        this.imageView = imageView;
        this.index = index;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);

        // Forces full transparency whatever alpha the per-frame fade in PathAnimatorUpdate had
        // reached, which is 0.5 at the end.
        imageView.setAlpha(0f);

        if (index == 0 && rewardView.animatorListener != null) {
            rewardView.animatorListener.onAnimationEnd(animation);
        }
    }
}
