package app.speech.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.Window;

/** The soft keyboard's height, from how much of the window stays visible above it. */
public class KeyboardHeightHelper {
    public interface HeightListener {
        void onHeightChanged(int height);
    }

    /** The height of the window's visible part. */
    public static int getUsableHeight(Activity activity, Window window) {
        Rect r = new Rect();
        window.getDecorView().getWindowVisibleDisplayFrame(r);
        return r.bottom - r.top;
    }

    /** How much of the screen the keyboard covers (0 when it is closed). */
    public static int calculateHeight(Context context, Window window) {
        Rect r = new Rect();
        window.getDecorView().getWindowVisibleDisplayFrame(r);
        int screen = context.getResources().getDisplayMetrics().heightPixels;
        return Math.max(0, screen - r.bottom);
    }
}
