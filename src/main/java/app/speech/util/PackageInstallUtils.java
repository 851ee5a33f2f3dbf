/*
 * Checks whether an app is installed by looking for its launch intent. It also starts the system
 * installer for an APK file, using a FileProvider content URI from Android 7.0 on and a plain file
 * URI before that.
 */
package app.speech.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * description ：安装APP
 */
public class PackageInstallUtils {

    /**
     * 判断包名应用是否安装
     *
     * @param pkgName 包名
     * @return 是否安装
     * true 已经安装
     * false 没有安装
     */
    public static boolean isPackageInstalled(Context context, String pkgName) {
        // An installed app with no launcher activity has no launch intent, so it is reported as
        // not installed.
        PackageManager pm = context.getPackageManager();
        Intent launchIntent = pm.getLaunchIntentForPackage(pkgName);
        return launchIntent != null;
    }

    /**
     * 生成安装apk的intent
     */
    public static Intent buildInstallIntent(Context context, String path) {
        // A missing file throws a RuntimeException that wraps FileNotFoundException.
        File mTargetFile = new File(path);
        if (!mTargetFile.exists()) {
            throw new RuntimeException(new FileNotFoundException(path));
        }

        final Intent intent = new Intent();
        // NEW_TASK lets the intent be started from a non-Activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);

        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".SpeechFileProvider", mTargetFile);
        } else {
            uri = Uri.fromFile(mTargetFile);
        }

        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        return intent;
    }

    /**
     * 执行安装apk
     */
    public static void installApk(Context context, String path) {
        // Checking that the file exists first avoids the exception in buildInstallIntent for a
        // missing file. Any other failure, such as a missing provider or no installer activity, is
        // printed and swallowed.
        File file = new File(path);
        if (file.exists()) {
            try {
                context.startActivity(buildInstallIntent(context, path));
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
    }
}
