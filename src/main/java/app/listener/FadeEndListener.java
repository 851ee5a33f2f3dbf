/*
 * Calls the live video page's hideViewLater with the stored view and visible flag when an
 * animation ends, so that step runs after the animation instead of when it starts.
 */
package app.listener;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.meltara.speech.experience.LiveVideoActivity;

/**
 * 隐藏动画结束监听
 **/
public class FadeEndListener extends AnimatorListenerAdapter {
    private final LiveVideoActivity helper;
    private final View view;
    private final boolean visible;

    public FadeEndListener(LiveVideoActivity helper, View view, boolean visible) {
        super();
        this.helper = helper;
        this.view = view;
        this.visible = visible;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        helper.hideViewLater(view, visible);
    }
}
