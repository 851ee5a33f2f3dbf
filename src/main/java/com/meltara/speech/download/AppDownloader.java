/*
 * Downloads files through the FileDownloader library and shows a progress notification for each
 * download. startDownload builds a task with the info's URL and save path, posts the first
 * notification through NotificationHelper's shared static maps, and registers a listener that
 * relays progress, completion and errors to the one callback set with setCallback. After the task
 * starts, its id is stored in private preferences under the MD5 of the save path. getStatus,
 * isDownloading and isDownloadComplete later use that stored id to ask FileDownloader about the
 * same path.
 */
package com.meltara.speech.download;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Environment;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.webkit.WebSettings;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadLargeFileListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.meltara.speech.voicereadsdk.R;
import com.meltara.speech.voicereadsdk.bean.DownloadInfo;
import com.meltara.speech.voicereadsdk.bean.req.UploadErrorData;
import com.meltara.speech.voicereadsdk.entrance.SpeechVoiceSdk;

import java.io.File;

import api.AdApi;
import app.speech.util.Md5Utils;
import app.speech.util.NotificationHelper;

public class AppDownloader {

    /**
     * Maps the MD5 of a save path to the FileDownloader task id. Other classes can read and write
     * it too, for example to move an id onto a copied file's path.
     */
    public final SharedPreferences prefs;
    public Context context;
    public DownloadCallback callback;
    public BaseDownloadTask downloadTask;


    /**
     * Keeps the application context so the downloader does not hold an activity.
     * FileDownloader.setup runs here, before any getImpl call made by the other methods.
     */
    public AppDownloader(Context context) {
        this.context = context.getApplicationContext();
        this.prefs = context.getSharedPreferences("xlx_voice_download_ids", Context.MODE_PRIVATE);
        FileDownloader.setup(this.context);
    }

    /**
     * Returns the same info it was given, after the task has started. The callback must already be
     * set, because progress and completion are delivered only when callback is non-null.
     */
    public DownloadInfo startDownload(final DownloadInfo info) {
        BaseDownloadTask task = FileDownloader.getImpl().create(info.getUrl());
        // Sends the WebView default user agent only when it is non-empty.
        if (!TextUtils.isEmpty(WebSettings.getDefaultUserAgent(context))) {
            task.addHeader("User-Agent", WebSettings.getDefaultUserAgent(context));
        }
        task.setPath(info.getSavePath());

        String title = info.getTitle();
        String adId = info.getAdId();
        String logId = info.getLogId();
        String packageName = info.getPackageName();
        // A notification is posted only when there is a title. Without one the download still
        // runs, and later notification updates have no builder to work with.
        if (context != null && title != null) {
            NotificationHelper.appContext = context;
            // The notification id is the hash of the package name joined to the log id. For
            // example, package "a.b" with log id "7" hashes "a.b7". A null package name becomes
            // the text "null" in the joined string. The error handler cancels by the same formula.
            int notificationId = (packageName + logId).hashCode();
            NotificationHelper.subTexts.put(notificationId, title);
            NotificationHelper.progresses.put(notificationId, 0);
            NotificationHelper.manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "channelId");
            builder.setContentTitle(title).setProgress(100, 0, false)
                    .setSmallIcon(R.drawable.xlx_voice_notification_icon).setWhen(System.currentTimeMillis())
                    .setOnlyAlertOnce(true).setVibrate(new long[]{0L}).setDefaults(8).setSound(null).setAutoCancel(true);
            Notification notification = builder.build();
            // 2 is Notification.FLAG_ONGOING_EVENT, so the user cannot swipe the first
            // notification away.
            notification.flags = 2;
            // Notification channels exist only from API 26. The channel reuses the "channelId"
            // given to the builder and is created with sound, lights and vibration off.
            if (Build.VERSION.SDK_INT >= 26) {
                NotificationChannel channel = new NotificationChannel("channelId", "\u4e0b\u8f7d\u901a\u77e5", 1);
                channel.setSound(null, null);
                channel.enableLights(false);
                channel.enableVibration(false);
                channel.setVibrationPattern(new long[]{0L});
                NotificationHelper.manager.createNotificationChannel(channel);
            }
            // The content intent is set on the stored builder after the first notification was
            // built. It therefore reaches only notifications that are later rebuilt from this
            // builder.
            builder.setContentIntent(NotificationHelper.createPendingIntent(notificationId, context, adId, logId, packageName));
            NotificationHelper.builders.put(notificationId, builder);
            NotificationHelper.manager.notify(notificationId, notification);
        }

        downloadTask = task.setListener(new FileDownloadLargeFileListener() {
            @Override
            public void pending(BaseDownloadTask task, long soFarBytes, long totalBytes) {

            }

            @Override
            public void completed(BaseDownloadTask task) {
                // The 100% notification update happens only when a callback is set.
                if (callback != null){
                    callback.onComplete(task.getTargetFilePath());
                    NotificationHelper.updateProgress(info.getLogId(), info.getPackageName(), 100, 100, 100);
                }
            }

            @Override
            public void error(BaseDownloadTask task, Throwable e) {
                // Removes the progress notification before the error is reported.
                if (NotificationHelper.manager != null) {
                    NotificationHelper.manager.cancel((info.getPackageName() + info.getLogId()).hashCode());
                }
                if (callback != null) {
                    callback.onError();
                }
                // Each field of the error report falls back to an empty string, so a missing
                // config or ad slot still lets the report be sent.
                String taskId = info != null ? info.getAdId() : "";
                String taskUrl = task != null ? task.getUrl() : "";
                // Any failure while building or sending the report is swallowed, so it cannot
                // escape the download listener.
                try {
                    String appId = SpeechVoiceSdk.getAdManger().getVoiceConfig() != null ? emptyIfNull(SpeechVoiceSdk.getAdManger().getVoiceConfig().getAppId()) : "";
                    String posId = "";
                    String userId = "";
                    String mediaUserId = "";
                    if (SpeechVoiceSdk.getAdManger().getAdSlot() != null) {
                        posId = emptyIfNull(SpeechVoiceSdk.getAdManger().getAdSlot().getResourceId());
                        userId = emptyIfNull(SpeechVoiceSdk.getAdManger().getAdSlot().getUserId());
                        mediaUserId = emptyIfNull(SpeechVoiceSdk.getAdManger().getAdSlot().getMediaUserId());
                    }

                    AdApi.uploadError(
                            new UploadErrorData(
                                    taskId,
                                    appId,
                                    posId,
                                    userId,
                                    mediaUserId,
                                    taskUrl,
                                    3
                            )
                    );
                } catch (Throwable ignored) {

                }
            }

            @Override
            public void warn(BaseDownloadTask task) {

            }

            @Override
            public void paused(BaseDownloadTask task, long soFarBytes, long totalBytes) {
                if (callback != null){
                    // Paused progress is floored at 0. For example, 300 of 1200 bytes gives 25.
                    double progress = soFarBytes * 100.0 / totalBytes;
                    int progressInt = (int) progress;
                    callback.onProgress(progressInt < 0 ? 0 : progressInt);
                }
            }

            @Override
            public void progress(BaseDownloadTask task, long soFarBytes, long totalBytes) {
                if (callback != null){
                    // A total of zero or less means the size is unknown. Progress is then reported
                    // as 0 and the notification is not updated. For example, 512 of 2048 bytes
                    // gives 25.
                    if (totalBytes > 0) {
                        double progress = soFarBytes * 100.0 / totalBytes;
                        int intProgress = (int)progress;
                        callback.onProgress(intProgress);
                        NotificationHelper.updateProgress(info.getLogId(), info.getPackageName(), intProgress, (int)soFarBytes, (int)totalBytes);
                    }else {
                        callback.onProgress(0);
                    }
                }
            }
        });
        downloadTask.start();
        // The id is saved only after start(), which is how the task gets the id that getStatus
        // looks up later.
        SharedPreferences.Editor edit = prefs.edit();
        edit.putInt(Md5Utils.md5OfString(info.getSavePath()), downloadTask.getId());
        edit.apply();
        return info;
    }

    public final String emptyIfNull(String value) {
        return value == null ? "" : value;
    }

    /**
     * Returns -1 when no task id is stored for the path. Otherwise it returns FileDownloader's
     * status for that id and path.
     */
    public int getStatus(String buildSavePath) {
        int taskId = prefs.getInt(Md5Utils.md5OfString(buildSavePath), -1);
        if (taskId != -1) {
            return FileDownloader.getImpl().getStatus(taskId, buildSavePath);
        }
        return -1;
    }

    /**
     * Builds the path as the app's external Downloads directory plus the name and suffix, for
     * example ".../Download/abc.apk" for "abc" and ".apk". It falls back to the cache directory
     * when external storage gives no directory.
     */
    public String buildSavePath(String apkName, String suffix) {

        File downloadDir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        String savePath;
        if (downloadDir != null) {
            savePath = downloadDir.getAbsolutePath() + File.separator + apkName + suffix;
        } else {
            savePath = context.getCacheDir().getAbsolutePath() + File.separator + apkName + suffix;
        }

        return savePath;
    }

    /**
     * onError has an empty default, so listeners that only track progress and completion need not
     * implement it.
     */
    public interface DownloadCallback {
        void onProgress(int progress);
        void onComplete(String path);

        default void onError() {
        }
    }

    public void setCallback(DownloadCallback callback) {
        this.callback = callback;
    }

    /**
     * Matches FileDownloader's pending (1), started (6), connected (2) and progress (3) statuses.
     */
    public boolean isDownloading(String buildSavePath) {
        int status = getStatus(buildSavePath);
        return status == 1
                || status == 6
                || status == 2
                || status == 3;
    }

    /**
     * -3 is FileDownloader's completed status.
     */
    public boolean isDownloadComplete(String buildSavePath) {
        return getStatus(buildSavePath) == -3;
    }


}
