package helper;

import android.content.Context;
import android.content.SharedPreferences;

import com.bytedance.sdk.dp.utils.InnerManager;

import java.util.HashSet;
import java.util.Set;

/** Which draw guides the user has seen, and the ids of the videos watched until then. */
public final class GuideStore {

    private static final GuideStore INSTANCE = new GuideStore();

    public static GuideStore getInstance() {
        return INSTANCE;
    }

    /** The guides are shown only on the plain feed (from 0). */
    public static boolean isGuideDisabled(int from) {
        return from != 0;
    }

    private SharedPreferences prefs() {
        return InnerManager.getContext().getSharedPreferences("ttdp_draw_guide", Context.MODE_PRIVATE);
    }

    public boolean isDrawGuideShown() {
        return prefs().getBoolean("draw_guide", false);
    }

    public void markDrawGuideShown() {
        prefs().edit().putBoolean("draw_guide", true).apply();
    }

    public boolean isLikeGuideShown() {
        return prefs().getBoolean("like_guide", false);
    }

    public boolean isFollowGuideShown() {
        return prefs().getBoolean("follow_guide", false);
    }

    public void markLikeGuideShown() {
        prefs().edit().putBoolean("like_guide", true).apply();
    }

    public void markFollowGuideShown() {
        prefs().edit().putBoolean("follow_guide", true).apply();
    }

    public Set<String> getWatchedIds() {
        return new HashSet<>(prefs().getStringSet("watched", new HashSet<String>()));
    }

    public void saveWatchedIds(Set<String> ids) {
        prefs().edit().putStringSet("watched", new HashSet<>(ids)).apply();
    }
}
