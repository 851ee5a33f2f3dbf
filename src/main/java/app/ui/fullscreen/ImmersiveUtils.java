/*
 * Hides the system bars on a window, choosing the method by API level. Before API 16 it adds
 * FLAG_FULLSCREEN; from API 16 it sets SYSTEM_UI_FLAG_FULLSCREEN on the decor view. From API 19 it
 * also adds IMMERSIVE_STICKY and HIDE_NAVIGATION. A null Activity or Window is ignored.
 */
package app.ui.fullscreen;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class ImmersiveUtils {

    public static void applyToActivity(Activity activity) {
        if (activity == null) {
            return;
        }

        applyToWindow(activity.getWindow());
    }

    public static void applyToWindow(Window window) {
        if (window == null) {
            return;
        }

        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN) {

            if (!hasFullscreenFlag(window)) {
                window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }

        } else if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.KITKAT) {

            // No extra flags here: on API 16 to 18 only SYSTEM_UI_FLAG_FULLSCREEN is set, which
            // hides the status bar but not the navigation bar.
            applySystemUiFlags(window, window.getDecorView(), 0);

        } else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {

            // On API 19 and later the final value is FULLSCREEN | IMMERSIVE_STICKY |
            // HIDE_NAVIGATION.
            applySystemUiFlags(window, window.getDecorView(), View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);

        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private static void applySystemUiFlags(Window window, View view, int extraFlags) {
        if (window == null || view == null || android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN) {
            return;
        }

        // In android os before 4.4(KitKat) , View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY not supported
        int newSystemUi = View.SYSTEM_UI_FLAG_FULLSCREEN;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            newSystemUi |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        }

        if (hasFullscreenFlag(window)) {
            // if window fullscreen flag exists when we had set SYSTEM_UI_FLAG_FULLSCREEN, we have to remove the window fullscreen flag
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        if (extraFlags != 0) {
            newSystemUi |= extraFlags;
        }

        int currentUi = view.getSystemUiVisibility();
        if (currentUi != newSystemUi) {
            view.setSystemUiVisibility(newSystemUi);
        }
    }

    /**
     * Null-safe check that all FLAG_FULLSCREEN bits are set in the window attributes.
     */
    private static boolean hasFullscreenFlag(Window window) {
        return window != null && window.getAttributes() != null && ((window.getAttributes().flags
                & WindowManager.LayoutParams.FLAG_FULLSCREEN) == WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

}
