/*
 * Counts down on the dialog's confirm button, then resets the label and dismisses the dialog.
 */
package app.dialog;

import android.os.CountDownTimer;

/***
 * 按钮倒计时，结束后关闭弹窗
 */
public class RetryCountDownTimer extends CountDownTimer {

    public final LiveVideoRewardDialog dialog;

    public RetryCountDownTimer(LiveVideoRewardDialog dialog, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.dialog = dialog;
    }

    @Override
    public void onFinish() {
        dialog.sureBtn.setText("我知道了");
        dialog.dismiss();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Integer division floors the seconds, so 4999 ms left shows 4.
        dialog.sureBtn.setText(String.format("我知道了（%ds）", millisUntilFinished / 1000L));
    }
}
