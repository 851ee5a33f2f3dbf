/*
 * Confirm handler for the album permission dialog on the live video page. It reloads the over
 * page, then dismisses the dialog stored at construction, not the one passed to the callback.
 */
package app.listener;

import com.meltara.speech.experience.LiveVideoActivity;

import app.dialog.AlbumPermissionDialog;

public class RetryClickListener implements AlbumPermissionDialog.ConfirmListener {
    public final LiveVideoActivity page;
    public final AlbumPermissionDialog dialog;

    public RetryClickListener(LiveVideoActivity page,AlbumPermissionDialog dialog) {
        this.page = page;
        this.dialog = dialog;
    }

    @Override
    public void onConfirm(AlbumPermissionDialog dialog) {
        page.loadOverPage();
        this.dialog.dismiss();
    }
}
