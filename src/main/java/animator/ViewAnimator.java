package animator;

import animset.AnimSet;

/** A view animation that acts on a shared {@link AnimSet}. */
public class ViewAnimator {

    private final AnimSet animSet;

    public ViewAnimator(AnimSet animSet) {
        this.animSet = animSet;
    }
}
