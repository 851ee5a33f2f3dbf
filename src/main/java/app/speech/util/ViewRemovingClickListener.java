/*
 * Removes the stored child from the stored parent when the throttled click fires. The clicked view
 * v is not used to choose what is removed.
 */
package app.speech.util;

import android.view.View;
import android.view.ViewGroup;

/**
 * 只负责移除指定子 view 的点击监听器
 */
public class ViewRemovingClickListener extends ThrottleClickListener {

    public final ViewGroup parent;
    public final ViewGroup child;

    public ViewRemovingClickListener(ViewGroup parent, ViewGroup child) {
        this.parent = parent;
        this.child = child;
    }

    @Override
    public void onThrottledClick(View v) {
        parent.removeView(child);
    }
}
