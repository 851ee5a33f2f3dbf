package app.speech.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * 周期任务：按固定时间间隔执行的重复任务。
 * 详细解释：在主线程中定期执行
 */
public class PeriodicTask {
    /**
     * Ticks run on this background thread, but each tick only posts the task to the main thread,
     * so the task itself always runs on the main looper.
     */
    public ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();

    // 定时任务
    public ScheduledFuture future = null;
    // 在主线程执行的任务
    public Runnable task = null;

    public Handler mainHandler = new Handler(Looper.getMainLooper());

    private void postToMain() {
        mainHandler.post(task);
    }

    /**
     * 启动周期任务
     * @param intervalMillis 任务执行时间间隔，单位毫秒
     */
    public void start(long intervalMillis) {
        // Any earlier schedule is cancelled first, so at most one schedule from this object is
        // live. The first tick comes after 100 ms. The interval must be greater than zero, or
        // scheduleAtFixedRate throws.
        stop();
        if (executor != null && !executor.isShutdown()) {
            future = executor.scheduleAtFixedRate(this::postToMain, 100, intervalMillis, TimeUnit.MILLISECONDS);
        }
    }

    public void stop() {
        if (future != null) {
            // Passing false lets a tick that is already running finish. Posts already queued on
            // the main handler are not removed.
            future.cancel(false);
        }
    }
}
