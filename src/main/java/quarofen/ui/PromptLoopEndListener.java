/*
 * Passes the end of the prompt's wobble animation set to its presenter's finishAndNotify as one of
 * the two completions.
 */
package quarofen.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public class PromptLoopEndListener extends AnimatorListenerAdapter {
    public final AudioPromptPresenter owner;

    public PromptLoopEndListener(AudioPromptPresenter owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        owner.finishAndNotify();
    }
}
