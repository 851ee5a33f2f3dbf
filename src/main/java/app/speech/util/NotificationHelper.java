/*
 * Manages download notifications through static maps keyed by the hash of packageName + taskKey.
 * Callers register a builder and an optional subtext under that key. updateProgress then refreshes
 * the bar, and at 100% it changes the title depending on whether the package is installed.
 * appContext and manager must be set before updateProgress posts a notification.
 */
package app.speech.util;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.support.v4.app.NotificationCompat;

import com.meltara.speech.voicereadsdk.receiver.NotificationBroadcastReceiver;

import java.util.HashMap;

public class NotificationHelper {
    public static HashMap<Integer, NotificationCompat.Builder> builders = new HashMap<>();

    public static HashMap<Integer, String> subTexts = new HashMap<>();
    public static HashMap<Integer, Integer> progresses = new HashMap<>();

    public static Context appContext;
    public static NotificationManager manager;

    public static PendingIntent createPendingIntent(int notifyId, Context context, String id0, String id1, String packageName) {
        Intent intent = new Intent(context, NotificationBroadcastReceiver.class);
        intent.putExtra("MediaPackageName", context.getPackageName());
        intent.putExtra("adId", id0);
        intent.putExtra("notifyId", notifyId);
        intent.putExtra("logId", id1);
        intent.putExtra("packageName", packageName);
        // Using notifyId as the request code gives each notification its own PendingIntent, and
        // FLAG_UPDATE_CURRENT replaces the extras of an existing one.
        return PendingIntent.getBroadcast(context, notifyId, intent,
                (Build.VERSION.SDK_INT>=Build.VERSION_CODES.M?PendingIntent.FLAG_IMMUTABLE:0)
                        | PendingIntent.FLAG_UPDATE_CURRENT);
    }

    @SuppressLint("RestrictedApi")
    public static void updateProgress(String taskKey, String packageName, int progress, int currentSize, int totalSize) {
        int key = (packageName + taskKey).hashCode();
        Integer lastProgress = progresses.get(key);
        // && binds before ||. For example, a first call at 5% only seeds 0 and shows nothing; a
        // next call at 5% differs from 0 and updates. A repeat of the same value is skipped. 100%
        // always updates.
        if (lastProgress != null && lastProgress != progress || progress == 100) {
            progresses.put(key, progress);
            // Dropping the entry at completion means a later download under the same key starts
            // again from the seeding step.
            if (progress == 100) {
                progresses.remove(key);
            }

            NotificationCompat.Builder builder = builders.get(key);
            if (builder == null) {
                return;
            }

            builder.setProgress(100, progress, false);
            builder.setContentText(progress + "%");
            if (progress == 100) {
                String subText = subTexts.get(key);
                if (subText == null) {
                    subText = "";
                }

                builder.setSubText(subText);
                boolean installed = appContext != null && PackageInstallUtils.isPackageInstalled(appContext, packageName);
                builder.setContentTitle(installed ? "安装完成，点我试玩" : "下载完成，点击安装");
            }

            (new Handler()).postDelayed(() -> {
                Notification notification = builder.build();
                // Assignment replaces every other flag with FLAG_ONGOING_EVENT.
                notification.flags = Notification.FLAG_ONGOING_EVENT;
                notification.sound = null;
                manager.notify(key, notification);
            }, progress == 100 ? 1000L : 0L);
        } else if (lastProgress == null) {
            progresses.put(key, 0);
        }

    }
}
