package com.meltara.speech.voicereadsdk.ui.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Close button that can only be used once its countdown has run out.
 */
public class CountDownCloseImg extends ImageView {

    public boolean closeEnabled = true;
    public CountDownTimer timer;

    public CountDownCloseImg(Context context) {
        this(context, null);
    }

    public CountDownCloseImg(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param seconds  wait before the close is enabled (0 or less: at once)
     * @param hideWhileWaiting whether the button is hidden during the wait
     * @param showCount unused by this view (no text to show the count in)
     * @param tip      content description while waiting
     */
    public void startCountDown(int seconds, boolean hideWhileWaiting, boolean showCount, String tip) {
        if (timer != null) {
            timer.cancel();
        }
        if (seconds <= 0) {
            closeEnabled = true;
            setAlpha(1f);
            return;
        }
        closeEnabled = false;
        setContentDescription(tip);
        setAlpha(hideWhileWaiting ? 0f : 0.4f);
        timer = new CountDownTimer(seconds * 1000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                closeEnabled = true;
                setAlpha(1f);
            }
        }.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (timer != null) {
            timer.cancel();
        }
    }
}
