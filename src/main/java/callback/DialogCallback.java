package callback;

import android.app.AlertDialog;

/** Button hooks of BaseActivity.showTipsDialog; each name hands on to the next. */
public abstract class DialogCallback {
    public void onConfirm() {
    }

    public void onPositiveClick(AlertDialog dialog) {
        onConfirmClick(dialog);
    }

    public void onConfirmClick(AlertDialog dialog) {
        dialog.dismiss();
    }

    public void onNegativeClick(AlertDialog dialog) {
        onCancel(dialog);
    }

    public void onCancel(AlertDialog dialog) {
        dialog.dismiss();
    }
}
