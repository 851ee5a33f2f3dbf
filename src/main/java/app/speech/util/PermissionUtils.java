package app.speech.util;

import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;

import com.meltara.speech.voicereadsdk.entrance.SpeechVoiceSdk;

public class PermissionUtils {
    public static boolean hasPermission(@NonNull String permissionName) {
        // Checked against the SDK's context, so the caller needs no context of its own.
        boolean hasPermission = ContextCompat.checkSelfPermission(SpeechVoiceSdk.getAdManger().getContext(), permissionName) == PackageManager.PERMISSION_GRANTED;
        return hasPermission;
    }
}
