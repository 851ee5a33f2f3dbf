/*
 * Drops any click that arrives within 800 ms of the last accepted one; subclasses put their click
 * handling in onThrottledClick.
 */
package app.speech.util;

import android.os.SystemClock;
import android.view.View;

public abstract class ThrottleClickListener implements View.OnClickListener {

    public long lastClickTime;

    @Override
    public void onClick(View view) {
        // lastClickTime starts at 0, so the first click always passes. It is updated after the
        // handler runs, so the 800 ms window counts from when the handler ends.
        if (SystemClock.elapsedRealtime() - lastClickTime > 800) {
            onThrottledClick(view);
            lastClickTime = SystemClock.elapsedRealtime();
        }
    }

    public abstract void onThrottledClick(View view);
}
