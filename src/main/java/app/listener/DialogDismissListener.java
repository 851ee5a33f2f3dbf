/*
 * Confirm handler for the album permission dialog. Confirming dismisses the dialog stored at
 * construction and then closes every activity tracked by the shared activity stack.
 */
package app.listener;

import app.dialog.AlbumPermissionDialog;
import app.speech.util.AdActivityStack;
import com.meltara.speech.experience.LiveVideoActivity;

// CHECKSTYLE:OFF
public class DialogDismissListener implements AlbumPermissionDialog.ConfirmListener {

    public final AlbumPermissionDialog dialog;

    public DialogDismissListener(LiveVideoActivity activity, AlbumPermissionDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onConfirm(AlbumPermissionDialog dialog) {
        this.dialog.dismiss();
        AdActivityStack.InstanceHolder.INSTANCE.closeAllActivities();
    }
}
