/*
 * A runnable that, when run, shows the given styled text as a long toast on the reward activity
 * and posts the prepared notification under the fixed id 65532.
 */
package app.listener;

import android.app.Notification;
import android.app.NotificationManager;
import android.text.Spanned;
import android.widget.Toast;

import com.meltara.speech.experience.BaseRewardActivity;

// CHECKSTYLE:OFF
public class ToastNotifyRunnable implements Runnable {

    public final BaseRewardActivity activity;
    public final Spanned text;
    public final NotificationManager notificationManager;
    public final Notification notification;

    public ToastNotifyRunnable(BaseRewardActivity activity, Spanned text, NotificationManager notificationManager, Notification notification) {
        this.activity = activity;
        this.text = text;
        this.notificationManager = notificationManager;
        this.notification = notification;
    }

    @Override
    public void run() {
        Toast.makeText(activity, text, Toast.LENGTH_LONG).show();
        // Because the id is fixed, a later post with the same id replaces this notification
        // instead of adding a second one.
        notificationManager.notify(65532, notification);
    }
}
