package animator;

import animset.AnimSet;

/** A slide animation that acts on a shared {@link AnimSet}. */
public class Slider {

    private final AnimSet animSet;

    public Slider(AnimSet animSet) {
        this.animSet = animSet;
    }
}
