package thread;

/** A task for {@link ThreadPool}. */
public abstract class PoolTask implements Runnable {
}
