package app.speech.util;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;

import app.dialog.AlbumPermissionDialog;

public class ImagePicker {
    /**
     * Opens the gallery picker with request code 1. Without storage write permission, it shows the
     * permission dialog instead.
     */
    public static void pickImage(Activity context) {
        boolean permission = PermissionUtils.hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (!permission) {
            AlbumPermissionDialog.create(context).show();
        } else {
            Intent it = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            // Results arrive in the Activity's onActivityResult with request code 1.
            context.startActivityForResult(it, 1);
        }
    }
}
