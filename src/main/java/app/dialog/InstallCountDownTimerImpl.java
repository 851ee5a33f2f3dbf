/*
 * Countdown for the install hint dialog. Each tick shows the whole seconds left through
 * countdownFormat. At the end it clears the dialog's timer, shows the back view, resets the button
 * text and, unless cancelled, fires confirmListener.
 */
package app.dialog;

import android.view.View;

public class InstallCountDownTimerImpl extends InstallHintDialog.InstallCountDownTimer {

    public final InstallHintDialog installHintDialog;

    public InstallCountDownTimerImpl(InstallHintDialog installHintDialog, long millisInFuture, long countDownInterval) {
        installHintDialog.super(millisInFuture, countDownInterval);
        this.installHintDialog = installHintDialog;
    }

    @Override
    public void onCountdownEnd(boolean cancel) {
        this.installHintDialog.countDownTimer = null;

        InstallHintDialog dialog = installHintDialog;

        dialog.backView.setVisibility(View.VISIBLE);

        dialog.confirmView.setText("去安装");

        if (!cancel) {
            if (dialog.confirmListener != null) {
                dialog.confirmListener.onClick(dialog, dialog.confirmView.getId());
            }
        }
    }

    @Override
    public void onTick(long millisUntilFinished) {
        InstallHintDialog dialog = installHintDialog;
        // Adding 1 rounds up: 2500 ms left shows 3, and 999 ms shows 1.
        dialog.confirmView.setText(String.format(dialog.countdownFormat, millisUntilFinished / 1000 + 1));
    }
}
