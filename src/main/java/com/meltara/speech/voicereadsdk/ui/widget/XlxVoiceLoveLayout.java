package com.meltara.speech.voicereadsdk.ui.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.meltara.speech.voicereadsdk.R;

import java.util.Random;

/**
 * Area over the live video where the "like" hearts float up.
 */
public class XlxVoiceLoveLayout extends RelativeLayout {

    public final int[] loveImages = {R.drawable.xlx_voice_live_video_send_bg, R.drawable.xlx_voice_bg_ff3360_a30_r5,
            R.drawable.xlx_voice_landing_redpacket_keyword_select};
    public final Random random = new Random();

    public XlxVoiceLoveLayout(Context context) {
        this(context, null);
    }

    public XlxVoiceLoveLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Floats the view up from the bottom and fades it out. */
    public Animator createFloatAnimator(View view) {
        float height = getHeight() > 0 ? getHeight() : 400f;
        float drift = (random.nextFloat() - 0.5f) * getWidth() / 2f;
        AnimatorSet set = new AnimatorSet();
        set.playTogether(ObjectAnimator.ofFloat(view, "translationY", 0f, -height * 0.8f),
                ObjectAnimator.ofFloat(view, "translationX", 0f, drift),
                ObjectAnimator.ofFloat(view, "alpha", 1f, 0f));
        set.setDuration(2000L);
        return set;
    }
}
