/*
 * Base for dialogs that run a one-second countdown and, by default, end the whole flow when it
 * runs out by dismissing and calling closeAllActivities on the shared AdActivityStack. Subclasses
 * supply onCountdown to render the remaining time.
 */
package app.dialog;

import android.content.Context;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;

import app.speech.util.AdActivityStack;

/**
 * @Description 有统一结束流程的弹窗
 */
public abstract class CountdownDialog extends BaseVoiceDialog {

    public CountDownTimer countDownTimer;

    /**
     * 子类需要结束整体时回调
     */
    public void finishFlow() {
        dismiss();

        AdActivityStack.InstanceHolder.INSTANCE.closeAllActivities();
    }

    public void onCountdownStart() {
    }

    public abstract void onCountdown(long seconds);

    public void onCountdownFinish() {
        finishFlow();
    }

    public CountdownDialog(@NonNull Context context, int theme) {
        super(context, theme);
    }

    /**
     * Ignored for zero or negative values and while a timer is running. For example,
     * startCountdown(5) builds a 5000 ms timer ticking every 1000 ms, and onCountdown receives the
     * remaining milliseconds, not seconds.
     */
    public void startCountdown(int seconds) {
        if (seconds > 0 && countDownTimer == null) {
            onCountdownStart();
            countDownTimer = new CountDownTimer(seconds * 1000L, 1000L) {
                @Override
                public void onFinish() {
                    onCountdownFinish();
                    countDownTimer = null;

                }

                @Override
                public void onTick(long millisUntilFinished) {
                    onCountdown(millisUntilFinished);
                }
            };
            countDownTimer.start();
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Cancelling stops a dismissed dialog from later reaching onCountdownFinish, and nulling
        // lets startCountdown run again.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }
}
