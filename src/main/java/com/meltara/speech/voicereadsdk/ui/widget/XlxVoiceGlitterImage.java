package com.meltara.speech.voicereadsdk.ui.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The "next" arrow that glitters (pulses its alpha) to draw the eye.
 */
public class XlxVoiceGlitterImage extends ImageView {

    public ValueAnimator glitterAnimator;

    public XlxVoiceGlitterImage(Context context) {
        this(context, null);
    }

    public XlxVoiceGlitterImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        glitterAnimator = ValueAnimator.ofFloat(1f, 0.4f, 1f);
        glitterAnimator.setDuration(1200L);
        glitterAnimator.setRepeatCount(ValueAnimator.INFINITE);
        glitterAnimator.addUpdateListener(animation -> setImageAlpha((int) (255 * (Float) animation.getAnimatedValue())));
        glitterAnimator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (glitterAnimator != null) {
            glitterAnimator.cancel();
            glitterAnimator = null;
        }
    }
}
