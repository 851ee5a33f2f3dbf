package com.meltara.speech.voicereadsdk.ui.widget;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Area that shows the floating music notes over the mall video.
 */
public class XlxVoiceNotesLayout extends FrameLayout {

    public XlxVoiceNotesLayout(Context context) {
        this(context, null);
    }

    public XlxVoiceNotesLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Floats the notes (the children) up and down while the video plays. */
    public void startNotesAnimation() {
        for (int i = 0; i < getChildCount(); i++) {
            View note = getChildAt(i);
            ObjectAnimator animator = ObjectAnimator.ofFloat(note, "translationY", 0f, -20f, 0f);
            animator.setDuration(1200L + 200L * i);
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.start();
        }
    }
}
