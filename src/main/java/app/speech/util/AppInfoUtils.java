/*
 * Reads the running app's display name, and the package name inside an APK file, through
 * PackageManager. Both return an empty string instead of throwing when the lookup fails.
 */
package app.speech.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * description ：获取APP名称和包名
 */
public class AppInfoUtils {

    /**
     * When labelRes is 0 the label is a literal string, so loadLabel is used; otherwise the
     * resource id is resolved through the app's resources. Any exception is printed and "" is
     * returned.
     */
    public static String getAppName(Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getPackageInfo(context.getPackageName(), 0).applicationInfo;
            int labelRes = applicationInfo.labelRes;
            return labelRes == 0 ? applicationInfo.loadLabel(packageManager).toString() : context.getResources().getString(labelRes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String getPackageNameFromApk(Context context, String apkPath) {
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo info = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_ACTIVITIES);
            // getPackageArchiveInfo yields null for a file it cannot parse, and that case becomes
            // "".
            return info == null ? "" : info.applicationInfo.packageName;
        } catch (Exception e) {
            return "";
        }
    }
}
