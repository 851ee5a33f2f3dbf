package task;

import android.app.Activity;

import api.AdApi;
import app.speech.util.AdActivityStack;

/** Closes a reward task for good (the user closed it as often as it may be closed). */
public class TaskCloseManager {
    public static class InstanceHolder {
        public static final TaskCloseManager INSTANCE = new TaskCloseManager();
    }

    public void close(Activity activity, String tagId) {
        AdApi.reportClose(tagId);
        AdActivityStack.InstanceHolder.INSTANCE.closeAllActivities();
        if (!activity.isFinishing()) {
            activity.finish();
        }
    }
}
