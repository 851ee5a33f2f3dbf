package app.speech.util;

import android.app.Activity;
import android.view.View;

import com.meltara.speech.voicereadsdk.bean.resp.RetryInstallResult;

import app.dialog.RetryInstallDialog;

/**
 * Offers to install again an app whose download finished but was never installed.
 */
public class RetryInstallHelper {

    /** Shows the retry-install dialog once the page's window is laid out. */
    public static void showRetryInstall(Activity activity, RetryInstallResult result, View decorView) {
        decorView.post(() -> {
            if (!activity.isFinishing()) {
                new RetryInstallDialog(activity, result).show();
            }
        });
    }
}
