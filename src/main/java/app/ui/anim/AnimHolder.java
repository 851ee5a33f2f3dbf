/*
 * Builds one AnimSet and shares it with the Slider and ViewAnimator created alongside a Flipper.
 */
package app.ui.anim;

import animator.Flipper;
import animator.Slider;
import animator.ViewAnimator;
import android.support.annotation.NonNull;
import animset.AnimSet;

public class AnimHolder {

    public AnimSet animSet;

    public Slider cubicEvaluator;
    public Flipper flipAnimation;
    public ViewAnimator viewAnimator;

    public AnimHolder(){
        animSet = new AnimSet();
        cubicEvaluator = new Slider(animSet);
        flipAnimation = new Flipper();
        viewAnimator = new ViewAnimator(animSet);
    }

    @NonNull
    public AnimSet getAnimSet() {
        // If the public field was cleared, this builds a new set, but the Slider and ViewAnimator
        // keep the one made in the constructor.
        if (animSet == null){
            animSet = new AnimSet();
        }
        return animSet;
    }
}
