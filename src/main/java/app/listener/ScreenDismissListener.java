/*
 * Forwards a dialog's dismissal to the progress presenter through onDialogDismissed. The dismiss
 * listener fires for every way of dismissing, including back and outside taps.
 */
package app.listener;

import android.content.DialogInterface;

import com.meltara.speech.experience.ProgressPresenter;

public class ScreenDismissListener implements DialogInterface.OnDismissListener {
    public final ProgressPresenter presenter;

    public ScreenDismissListener(ProgressPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        presenter.onDialogDismissed();
    }
}
