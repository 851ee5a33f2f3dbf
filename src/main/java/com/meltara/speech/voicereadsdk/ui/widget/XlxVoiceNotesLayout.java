package com.meltara.speech.voicereadsdk.ui.widget;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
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

    /** The notes rise and fade, one after the other, over and over. */
    public void startNotesAnimation() {
        for (int i = 0; i < getChildCount(); i++) {
            ObjectAnimator rise = ObjectAnimator.ofFloat(getChildAt(i), "translationY", 0f, -getHeight());
            rise.setDuration(2000);
            rise.setStartDelay(i * 600L);
            rise.setRepeatCount(ValueAnimator.INFINITE);
            rise.start();
            ObjectAnimator fade = ObjectAnimator.ofFloat(getChildAt(i), "alpha", 1f, 0f);
            fade.setDuration(2000);
            fade.setStartDelay(i * 600L);
            fade.setRepeatCount(ValueAnimator.INFINITE);
            fade.start();
        }
    }
}
