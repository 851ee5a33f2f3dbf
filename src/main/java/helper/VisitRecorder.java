package helper;

import android.content.Context;

import com.bytedance.sdk.dp.utils.InnerManager;

/** Counts the user's visits to the draw feed, with the time of the last one. */
public final class VisitRecorder {

    private static final VisitRecorder INSTANCE = new VisitRecorder();

    public static VisitRecorder getInstance() {
        return INSTANCE;
    }

    public void update() {
        android.content.SharedPreferences prefs = InnerManager.getContext().getSharedPreferences("ttdp_draw_visit", Context.MODE_PRIVATE);
        prefs.edit().putInt("count", prefs.getInt("count", 0) + 1).putLong("last", System.currentTimeMillis()).apply();
    }
}
