package thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** The module's background threads. */
public final class ThreadPool {

    private static final ThreadPool INSTANCE = new ThreadPool();
    private final ExecutorService executor = Executors.newFixedThreadPool(2);

    private ThreadPool() {
    }

    public static ThreadPool getInstance() {
        return INSTANCE;
    }

    public void execute(PoolTask task) {
        if (task != null) {
            executor.execute(task);
        }
    }
}
