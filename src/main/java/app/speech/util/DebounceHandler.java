package app.speech.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 在主线程按固定延时重复执行Runnable
 */
public class DebounceHandler extends Handler {
    /**
     * Repeats a Runnable on the main thread every delayMillis until cancelled. The default
     * interval is 100 ms.
     */
    public AtomicBoolean running = new AtomicBoolean(false);
    public Runnable pending;
    public long delayMillis;

    public DebounceHandler() {
        this(100);
    }

    public DebounceHandler(long delayMillis) {
        super(Looper.getMainLooper());
        this.delayMillis = delayMillis;
    }

    /**
     * 发出延迟重复的Runnable任务
     * 任务间隔由delayMillis决定，可使用cancelPending停止
     */
    public void postDebounced(Runnable runnable) {
        // Restarting cancels the previous chain, so only one task repeats at a time.
        if (this.running.get()) {
            cancelPending();
        }
        running.set(true);
        pending = new RepeatRunnable(this, runnable);
        // The first run comes after one delay, not immediately.
        this.postDelayed(pending, this.delayMillis);
    }

    /**
     * 停止重复执行
     */
    public void cancelPending() {
        // The flag is cleared before removal, so a copy that is already running will not
        // reschedule.
        running.set(false);
        if (pending != null) {
            removeCallbacks(pending);
            pending = null;
        }
    }

}
