package ads;

import android.content.Context;
import android.util.DisplayMetrics;

/** Screen and ad sizes for full-screen ad views. */
public final class AdSizeUtils {
    private AdSizeUtils() {
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /** The screen width in dp. */
    public static float getScreenWidthDp(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels / dm.density;
    }

    /** An ad width given in dp, in pixels. */
    public static int getAdWidth(Context context, float widthDp) {
        return (int) (widthDp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
