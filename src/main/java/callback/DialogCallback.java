package callback;

import android.app.AlertDialog;

/**
 * Buttons of the host's tips dialog; each has an empty default, so a caller overrides only the
 * ones it needs.
 */
public abstract class DialogCallback {

    public void onConfirm() {
    }

    public void onPositiveClick(AlertDialog dialog) {
    }

    public void onNegativeClick(AlertDialog dialog) {
    }
}
