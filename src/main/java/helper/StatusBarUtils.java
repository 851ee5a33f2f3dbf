package helper;

import android.app.Activity;
import android.content.res.Resources;

/** The height of the status bar, from the system's dimension. */
public final class StatusBarUtils {

    private StatusBarUtils() {
    }

    public static int getStatusBarHeight(Activity activity) {
        Resources res = activity == null ? Resources.getSystem() : activity.getResources();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }
}
