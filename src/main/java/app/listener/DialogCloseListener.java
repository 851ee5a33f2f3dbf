/*
 * Confirm handler for the album permission dialog on the live video screen: it dismisses the
 * dialog, resets retryCount to 0 and schedules video playback again.
 */
package app.listener;

import com.meltara.speech.experience.LiveVideoActivity;
import app.dialog.AlbumPermissionDialog;

public class DialogCloseListener implements AlbumPermissionDialog.ConfirmListener {

    public final LiveVideoActivity sdkData;

    public DialogCloseListener(LiveVideoActivity sdkData) {
        this.sdkData = sdkData;
    }

    @Override
    public void onConfirm(AlbumPermissionDialog dialog) {
        dialog.dismiss();
        // The reset comes before scheduling, so the new playback attempt starts with no retries
        // counted.
        sdkData.retryCount = 0;
        sdkData.scheduleVideoPlay();
    }
}
