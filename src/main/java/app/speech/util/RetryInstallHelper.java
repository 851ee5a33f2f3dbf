package app.speech.util;

import android.app.Activity;
import android.view.View;

import com.meltara.speech.voicereadsdk.bean.resp.RetryInstallResult;

import app.dialog.RetryInstallDialog;

/** Offers to install again an app whose download the user left unfinished. */
public class RetryInstallHelper {
    public static void showRetryInstall(final Activity activity, final RetryInstallResult result, View anchor) {
        anchor.post(new Runnable() {
            @Override
            public void run() {
                if (!activity.isFinishing()) {
                    new RetryInstallDialog(activity, result).show();
                }
            }
        });
    }
}
