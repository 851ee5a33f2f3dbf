package com.meltara.speech.voicereadsdk.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Holds a front view (child 0) and a back view (child 1) that a flip animation turns between.
 */
public class Rotate3DView extends FrameLayout {

    public Rotate3DView(Context context) {
        this(context, null);
    }

    public Rotate3DView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
