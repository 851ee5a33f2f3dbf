package app.speech.util;

import android.content.Context;
import android.view.ViewTreeObserver;
import android.view.Window;

/**
 * Fires the callback only when the computed height differs from the last one seen, so repeated
 * layout passes at the same height stay silent.
 */
public class SoftKeyboardListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final Context context;
    public final Window window;
    /**
     * A one-element array acting as a mutable cell: slot 0 holds the last reported height and may
     * be shared with the code that created it.
     */
    public final int[] heights;
    public final KeyboardHeightHelper.HeightListener callback;

    @Override
    public void onGlobalLayout() {
        int height = KeyboardHeightHelper.calculateHeight(context, window);
        // 高度变化时才回调
        if (heights[0] != height) {
            callback.onHeightChanged(height);
            heights[0] = height;
        }
    }

    public SoftKeyboardListener(Context context, Window window, int[] heights, KeyboardHeightHelper.HeightListener callback) {
        this.context = context;
        this.window = window;
        this.heights = heights;
        this.callback = callback;
    }
}
