package com.bytedance.sdk.dp.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.provider.Settings;

import java.util.UUID;

/** Device and install identifiers sent with content requests. */
public final class DeviceUtils {

    private DeviceUtils() {
    }

    private static SharedPreferences prefs() {
        return InnerManager.getContext().getSharedPreferences("ttdp_device", Context.MODE_PRIVATE);
    }

    private static String stored(String key) {
        String v = prefs().getString(key, null);
        if (v == null) {
            v = UUID.randomUUID().toString().replace("-", "");
            prefs().edit().putString(key, v).apply();
        }
        return v;
    }

    public static String getDeviceId() {
        return stored("device_id");
    }

    public static String getInstallId() {
        return stored("install_id");
    }

    public static String getOpenUdid() {
        String id = Settings.Secure.getString(InnerManager.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /** Needs a permission the module never asks for, so it is always empty. */
    public static String getImsi() {
        return "";
    }

    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static boolean isTablet() {
        return InnerManager.getContext() != null && isTablet(InnerManager.getContext());
    }

    public static boolean isTablet(Context context) {
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /** 1 phone, 2 tablet. */
    public static int getDeviceType(Context context) {
        return isTablet(context) ? 2 : 1;
    }

    public static String getAppVersion() {
        Context c = InnerManager.getContext();
        try {
            PackageInfo info = c.getPackageManager().getPackageInfo(c.getPackageName(), 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (Exception e) {
            return "";
        }
    }

    /** A screen with a cutout: the current activity's window reports one (API 28+). */
    public static boolean isNotchScreen() {
        return notchHeight() > 0;
    }

    /** The cutout is hidden when the app does not draw into it (the default layout mode). */
    public static boolean isNotchHidden() {
        return notchHeight() <= 0;
    }

    private static int notchHeight() {
        android.app.Activity activity = com.bytedance.sdk.dp.utils.InnerManager.getContext() instanceof android.app.Activity
                ? (android.app.Activity) InnerManager.getContext() : null;
        if (activity == null || Build.VERSION.SDK_INT < 28 || activity.getWindow() == null) {
            return 0;
        }
        android.view.WindowInsets insets = activity.getWindow().getDecorView().getRootWindowInsets();
        return insets == null || insets.getDisplayCutout() == null ? 0 : insets.getDisplayCutout().getSafeInsetTop();
    }
}
