/*
 * An animator listener that removes the given image view from its love layout when the animation
 * ends, so finished views do not stay in the layout.
 */
package animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.widget.ImageView;

import com.meltara.speech.voicereadsdk.ui.widget.XlxVoiceLoveLayout;

public class RemoveViewOnEnd extends AnimatorListenerAdapter {
    public final XlxVoiceLoveLayout layout;
    public final ImageView view;

    public RemoveViewOnEnd(XlxVoiceLoveLayout layout, ImageView view) {
        this.layout = layout;
        this.view = view;
    }

    /**
     * A cancelled Animator also calls onAnimationEnd, so the view is removed after a cancel too.
     */
    @Override
    public void onAnimationEnd(Animator animation) {
        //动画结束后就移除这个
        layout.removeView(view);
    }
}
