package page;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/** A step that plays an animation; when it ends, {@link #onShown()} and the next step. */
public abstract class BaseVoiceAnimation extends AnimatorListenerAdapter implements VoicePage {
    public VoicePageCallback pageCallback;
    public Animator animator;

    public abstract Animator createAnimator();

    public void prepare() {
    }

    public void onShown() {
    }

    @Override
    public void start(VoicePageCallback pageCallback) {
        this.pageCallback = pageCallback;
        prepare();
        animator = createAnimator();
        animator.addListener(this);
        animator.start();
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        onShown();
        if (pageCallback != null) {
            pageCallback.next();
        }
    }

    @Override
    public void release() {
        if (animator != null) {
            animator.cancel();
        }
    }
}
