/*
 * After the prompt's drop animation ends, reveals the prompt container shifted by a dimension
 * resource and fades it in over 500 ms. It then pulses each child from scale 1 to 1.2 and back
 * over 1 s, one child after another. The new set replaces the owner's promptAnimator, so the
 * owner's pause and resume act on it, and its end is reported through PromptLoopEndListener.
 */
package quarofen.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

import com.meltara.speech.voicereadsdk.R;

import java.util.ArrayList;
import java.util.List;

public class ChildWobbleStarter extends AnimatorListenerAdapter {
    /**
     * 所属的提示控制器
     */
    public final AudioPromptPresenter owner;

    public ChildWobbleStarter(AudioPromptPresenter owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        ViewGroup curPromptContainer = owner.promptContainer;
        curPromptContainer.setVisibility(View.VISIBLE);
        curPromptContainer.setTranslationY(owner.activity.getResources().getDimension(R.dimen.xlx_voice_dp_105));
        AnimatorSet set = new AnimatorSet();
        List<Animator> animators = new ArrayList<>();
        ObjectAnimator animator = ObjectAnimator.ofFloat(curPromptContainer, "alpha", 0, 1);
        animator.setDuration(500);
        animators.add(animator);
        for (int i = 0; i < curPromptContainer.getChildCount(); i++) {
            View child = curPromptContainer.getChildAt(i);
            ValueAnimator scale = ValueAnimator.ofFloat(1, 1.2f, 1);
            scale.setDuration(1000);
            scale.addUpdateListener(new ScaleUpdateListener(owner, child));
            animators.add(scale);
        }
        // Plays in sequence: with three children, the fade plus three pulses take 0.5 + 3 = 3.5 s.
        set.playSequentially(animators);
        set.addListener(new PromptLoopEndListener(owner));
        set.start();
        owner.promptAnimator = set;
    }
}
