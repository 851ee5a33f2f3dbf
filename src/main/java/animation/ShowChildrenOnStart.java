/*
 * At the start of an animation, sets every child of the reward view back to full opacity, undoing
 * any alpha left by an earlier run.
 */
package animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.meltara.speech.voicereadsdk.ui.widget.XlxVoiceRewardView;

public class ShowChildrenOnStart extends AnimatorListenerAdapter {
    public final XlxVoiceRewardView rewardView;

    public ShowChildrenOnStart(XlxVoiceRewardView rewardView) {
        this.rewardView = rewardView;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        super.onAnimationStart(animation);

        // The child count is read on each pass, so this covers the children present when the
        // animation starts.
        for (int i = 0; i < rewardView.getChildCount(); i++) {
            View child = rewardView.getChildAt(i);
            child.setAlpha(1f);
        }
    }
}
