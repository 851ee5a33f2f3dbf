package app.speech.util;

/**
 * One step of the repeating chain: it runs the task and, while the handler is still running,
 * reschedules a fresh copy.
 */
public class RepeatRunnable implements Runnable {

    public final Runnable task;
    public final DebounceHandler handler;

    public RepeatRunnable(DebounceHandler debounceHandler, Runnable runnable) {
        this.handler = debounceHandler;
        this.task = runnable;
    }

    @Override
    public void run() {
        if (this.handler.running.get()) {
            this.task.run();
            // The flag is checked again after the task, so a task that calls cancelPending on
            // itself ends the chain.
            if (this.handler.running.get()) {
                // Pending always points at the next scheduled copy, so cancelPending removes the
                // right callback.
                this.handler.pending = new RepeatRunnable(this.handler, this.task);
                this.handler.postDelayed(this.handler.pending, this.handler.delayMillis);
            }
        } else {
            this.handler.pending = null;
        }
    }
}
