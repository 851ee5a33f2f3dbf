package com.meltara.speech.voicereadsdk.receiver;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * A tap on the module's download notification: opens the advertised app when it is installed,
 * else brings the host app back (where the reward task goes on).
 */
public class NotificationBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        int notifyId = intent.getIntExtra("notifyId", 0);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.cancel(notifyId);
        }
        String packageName = intent.getStringExtra("packageName");
        Intent launch = packageName != null ? context.getPackageManager().getLaunchIntentForPackage(packageName) : null;
        if (launch == null) {
            String media = intent.getStringExtra("MediaPackageName");
            launch = context.getPackageManager().getLaunchIntentForPackage(media != null ? media : context.getPackageName());
        }
        if (launch != null) {
            launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(launch);
        }
    }
}
