package app.speech.util;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import api.ApiManager;
import tracking.EventTracker;
import http.ApiObserver;
import http.RequestBodyHelper;

import java.util.Collections;
import java.util.List;

/**
 * Opens an installed app or a download address, and falls back to the app market when that fails.
 */
public class AppLauncher {

    /**
     * 启动指定应用
     * @param downloadMethod 前往下载方式，为 2 时复制地址并启动已安装的应用，否则打开地址
     * @param downloadUrl 前往下载地址
     * @param packageNames 包名集合
     * @param fakeDownloadTips 打开失败时的提示
     */
    public static void launchApp(Context context, final String logId, int downloadMethod, String downloadUrl, List<String> packageNames, String fakeDownloadTips) {
        try {
            // With method 2, the first package in the list that has a launch intent wins. If none
            // is installed, packageName stays empty, the launch intent is null, and the exception
            // goes to the catch block below.
            if (downloadMethod == 2) {
                String packageName = "";
                for (String s : packageNames) {
                    Intent intent = context.getPackageManager().getLaunchIntentForPackage(s);
                    boolean isInstalled = intent != null;
                    if (isInstalled) {
                        packageName = s;
                        break;
                    }
                }
                ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clipData = ClipData.newPlainText("Label", downloadUrl);
                // The address is copied before the launch is tried, so it is on the clipboard even
                // when the launch fails.
                cmb.setPrimaryClip(clipData);
                Intent it = context.getPackageManager().getLaunchIntentForPackage(packageName);
                it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(it);
            } else {
                // The intent has no action, only data and the new-task flag that a non-Activity
                // context needs.
                Intent intent = new Intent();
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Uri uri = Uri.parse(downloadUrl);
                intent.setData(uri);
                context.startActivity(intent);
            }
        } catch (Throwable e) {
            // 不用管请求结果了，直接上报
            ApiManager.ApiSingleton.INSTANCE.service.post(RequestBodyHelper.build(Collections.<String, Object>singletonMap("logId", logId)))
                    .subscribe(new ApiObserver<>());

            e.printStackTrace();
            ToastUtils.showToast(fakeDownloadTips);
            EventTracker.track("shopping_no_install");
            // Only the first package name is offered in the market, and only when the list is
            // non-empty.
            if (packageNames.size() > 0) {
                openMarketPage(context, packageNames.get(0));
            }
        }
    }

    /**
     * The market page opens for the given package id; if no market app handles the URI, nothing
     * happens.
     */
    public static void openMarketPage(Context context, String packageName) {
        Uri uri = Uri.parse("market://details?id=" + packageName);
        Intent it = new Intent(Intent.ACTION_VIEW, uri);
        try {
            context.startActivity(it);
        } catch (ActivityNotFoundException e) {
            // 手机没有应用市场
        }
    }
}
