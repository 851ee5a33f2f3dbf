/*
 * Confirm handler for AlbumPermissionDialog that records a voice_auth_click event with issuccess
 * set to 1, then dismisses the dialog.
 */
package app.dialog;

import java.util.HashMap;

import tracking.EventTracker;

public class AuthClickListener implements AlbumPermissionDialog.ConfirmListener {
    @Override
    public void onConfirm(AlbumPermissionDialog dialog) {
        HashMap hashMap = new HashMap();
        hashMap.put("issuccess", 1);
        EventTracker.trackWithParams("voice_auth_click", hashMap);
        dialog.dismiss();
    }
}
