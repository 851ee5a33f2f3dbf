package com.meltara.speech.voicereadsdk.ui.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * Text that counts seconds down and tells its listener when it reaches zero.
 */
public class CountDownTextView extends TextView {

    public interface OnCountDownListener {
        void onFinish();
    }

    public OnCountDownListener countDownListener;
    public CountDownTimer timer;

    public CountDownTextView(Context context) {
        this(context, null);
    }

    public CountDownTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnCountDownListener(OnCountDownListener listener) {
        countDownListener = listener;
    }

    /**
     * @param format text shown each second, with %d for the seconds left (null: the plain number)
     */
    public void startCountDown(int seconds, String format) {
        if (timer != null) {
            timer.cancel();
        }
        setVisibility(View.VISIBLE);
        timer = new CountDownTimer(seconds * 1000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                int left = (int) Math.ceil(millisUntilFinished / 1000.0);
                setText(format == null ? String.valueOf(left) : String.format(format, left));
            }

            @Override
            public void onFinish() {
                setText("");
                if (countDownListener != null) {
                    countDownListener.onFinish();
                }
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
