/*
 * Handles WebView download requests by downloading the file through AppDownloader into a path
 * named after the URL's MD5. If the file is already complete, it installs it right away; if a
 * download is running, it only shows a toast. In copy mode a finished download is checked against
 * the expected package. A matching APK is copied to a package-named path, its task id is moved to
 * that path, the activity closes and a download-complete broadcast is sent. Otherwise the finished
 * APK is installed directly.
 */
package com.meltara.speech.download;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.DownloadListener;

import com.meltara.speech.voicereadsdk.bean.DownloadInfo;

import java.util.Collections;
import java.util.regex.Pattern;

import api.AdApi;
import tracking.EventTracker;
import app.speech.util.AppInfoUtils;
import app.speech.util.FileIoUtils;
import app.speech.util.Md5Utils;
import app.speech.util.PackageInstallUtils;
import app.speech.util.ToastUtils;

public class WebDownloadListener implements DownloadListener {

    public Activity activity;
    /**
     * Makes sure the download-start report is sent only for the first new download started by this
     * listener.
     */
    public boolean started = false;
    public String logId;
    public String tagId;
    public AppDownloader downloader;

    public WebDownloadListener(
            Activity activity,
            String logId,
            String tagId,
            String fileSuffix,
            String packageName,
            boolean copy
    ) {
        this.activity = activity;
        this.logId = logId;
        this.tagId = tagId;
        this.downloader = new AppDownloader(activity);


        downloader.setCallback(new AppDownloader.DownloadCallback() {
            @Override
            public void onProgress(int progress) {

            }

            @Override
            public void onComplete(String savePath) {
                // The package name is read from the downloaded APK itself, not taken from the
                // expected packageName.
                String realPkg = AppInfoUtils.getPackageNameFromApk(activity, savePath);
                if (copy) {
                    // In copy mode nothing happens unless the package name can be read. If it is
                    // read but differs from packageName, only the completion report and tracking
                    // run.
                    if (!TextUtils.isEmpty(realPkg)) {
                        AdApi.reportDownloadComplete(logId, tagId, realPkg);
                        EventTracker.track("download_complete_monitor", Collections.singletonMap("pkage", realPkg));
                        try {
                            if (TextUtils.equals(packageName, realPkg)) {
                                // The new file is named fileSuffix + MD5(package) + ".apk". This
                                // lets other code find it by package name rather than by URL.
                                String newSavePath = downloader.buildSavePath(fileSuffix + Md5Utils.md5OfString(realPkg), ".apk");
                                FileIoUtils.copyFile(savePath, newSavePath, true);
                                // Stores the original task id under the copy's path, so getStatus
                                // on the new path finds the same finished task.
                                int taskId = downloader.prefs.getInt(Md5Utils.md5OfString(savePath), -1);
                                downloader.prefs.edit().putInt(Md5Utils.md5OfString(newSavePath), taskId).commit();
                                activity.finish();
                                Intent intent = new Intent("com.meltara.speech.download_complete");
                                intent.putExtra("packageName", realPkg);
                                activity.sendBroadcast(intent);
                            }
                        }catch (Exception e) {
                            // If the copy fails, the error is logged and the activity still
                            // closes, but no broadcast is sent.
                            Log.e("WebDownloadListener", "copy of downloaded apk failed: " + savePath, e);
                            activity.finish();
                        }
                    }
                } else {
                    PackageInstallUtils.installApk(WebDownloadListener.this.activity, savePath);
                    EventTracker.track("install_start_monitor", Collections.singletonMap("pkage", realPkg));
                    AdApi.reportInstallStart(WebDownloadListener.this.logId, WebDownloadListener.this.tagId, realPkg);
                }
            }
        });
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
        String urlMd5 = Md5Utils.md5OfString(url);
        // file extension of the last path segment, without fragment and query
        String extension;
        if (!TextUtils.isEmpty(url)) {
            int hashIndex = url.lastIndexOf('#');
            String fileName;
            if (hashIndex > 0) {
                fileName = url.substring(0, hashIndex);
            } else {
                fileName = url;
            }
            int queryIndex = fileName.lastIndexOf('?');
            if (queryIndex > 0) {
                fileName = fileName.substring(0, queryIndex);
            }
            int slashIndex = fileName.lastIndexOf('/');
            if (slashIndex >= 0) {
                fileName = fileName.substring(slashIndex + 1);
            }
            // A file name with characters outside letters, digits, "_.-()%" gives an empty
            // extension, so the suffix becomes just ".".
            if (!fileName.isEmpty() && Pattern.matches("[a-zA-Z_0-9\\.\\-\\(\\)\\%]+", fileName)) {
                int dotIndex = fileName.lastIndexOf('.');
                if (dotIndex >= 0) {
                    extension = fileName.substring(dotIndex + 1);
                } else {
                    extension = "";
                }
            } else {
                extension = "";
            }
        } else {
            extension = "";
        }
        String savePath = downloader.buildSavePath(urlMd5, "." + extension);
        // Only a completed file with a readable package name is installed. A completed file whose
        // package cannot be read is left alone and no toast is shown.
        if (downloader.isDownloadComplete(savePath)) {
            String realPackageName = AppInfoUtils.getPackageNameFromApk(activity, savePath);
            if (!TextUtils.isEmpty(realPackageName)) {
                PackageInstallUtils.installApk(activity, savePath);
                EventTracker.track("install_start_monitor", Collections.singletonMap("pkage", realPackageName));
                AdApi.reportInstallStart(logId, tagId, realPackageName);
            }
        }else {
            String msg;
            if (downloader.isDownloading(savePath)) {
                msg = "正在下载中...";
            } else {
                if (!started) {
                    started = true;
                    AdApi.reportDownloadStart(logId, tagId);
                }
                // No package name is set on this DownloadInfo, so the notification id is built
                // from "null" plus the log id.
                DownloadInfo info = new DownloadInfo();
                info.setUrl(url);
                info.setTitle(url);
                info.setLogId(logId);
                info.setTagId(tagId);
                info.setSavePath(savePath);
                downloader.startDownload(info);
                msg = "开始下载...";
            }
            ToastUtils.showToastFlagged(msg, false);
        }
    }

}
