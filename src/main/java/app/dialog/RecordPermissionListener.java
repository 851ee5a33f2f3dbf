/*
 * Confirm handler for AlbumPermissionDialog that requests RECORD_AUDIO for the stored activity
 * with request code 1, then dismisses the dialog. The result arrives in that activity's
 * onRequestPermissionsResult.
 */
package app.dialog;

import android.app.Activity;
import android.support.v4.app.ActivityCompat;

public class RecordPermissionListener implements AlbumPermissionDialog.ConfirmListener {

    public final Activity activity;

    public RecordPermissionListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm(AlbumPermissionDialog dialog) {
        ActivityCompat.requestPermissions(this.activity, new String[]{"android.permission.RECORD_AUDIO"}, 1);
        dialog.dismiss();
    }
}
