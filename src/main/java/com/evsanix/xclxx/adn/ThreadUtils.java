package com.evsanix.xclxx.adn;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/** Threads of the custom ad-network adapters: a small pool for SDK calls, and the UI thread. */
public final class ThreadUtils {
    private static final ExecutorService POOL = Executors.newFixedThreadPool(2, r -> {
        Thread t = new Thread(r, "adn-pool");
        t.setDaemon(true);
        return t;
    });
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private ThreadUtils() {
    }

    public static <T> Future<T> runOnThreadPool(Callable<T> task) {
        return POOL.submit(task);
    }

    public static Future<?> runOnThreadPool(Runnable task) {
        return POOL.submit(task);
    }

    /** Runs the task on the UI thread (posted from the pool, so the caller never waits). */
    public static void runOnUIThreadByThreadPool(Runnable task) {
        POOL.execute(() -> MAIN.post(task));
    }
}
