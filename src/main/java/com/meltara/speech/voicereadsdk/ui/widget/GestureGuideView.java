package com.meltara.speech.voicereadsdk.ui.widget;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * A hand image that taps (or presses) over the record button to show the user what to do.
 */
public class GestureGuideView extends FrameLayout {

    public boolean clickGuide;
    public final ImageView guideImageView;
    public ObjectAnimator animator;

    public GestureGuideView(Context context) {
        this(context, null);
    }

    public GestureGuideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        guideImageView = new ImageView(context);
        addView(guideImageView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * @param repeat whether the gesture repeats until stopGuide
     */
    public void startGuide(boolean repeat) {
        stopGuide();
        animator = ObjectAnimator.ofFloat(guideImageView, "scaleX", 1f, clickGuide ? 0.8f : 0.9f, 1f);
        animator.setDuration(800L);
        animator.setRepeatCount(repeat ? ValueAnimator.INFINITE : 0);
        animator.start();
    }

    public void stopGuide() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }
}
