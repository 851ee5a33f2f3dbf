/*
 * Tracks whether an event is still queued and the time from enqueue to its first start. enqueue
 * stamps the time, sets the queued flag and hands the event to the EventBus instance; markStarted,
 * reachable only within the queue package, clears the flag.
 */
package queue;

import android.support.annotation.NonNull;

import java.util.Locale;

public class Event {

    private boolean queued = true;
    private long enqueueTime = 0;
    private long startTime = 0;

    /**
     * startTime is set only on the first call, so later starts do not move it.
     */
    void markStarted() {
        queued = false;
        if (startTime == 0) {
            startTime = System.currentTimeMillis();
        }
    }

    public boolean isQueued() {
        return queued;
    }

    public void enqueue() {
        queued = true;
        enqueueTime = System.currentTimeMillis();
        EventBus.getInstance().dispatch(this);
    }

    @NonNull
    @Override
    public String toString() {
        // Before markStarted runs, startTime is 0, so the reported delta is the negated enqueue
        // time.
        long delta = startTime - enqueueTime;
        return String.format(Locale.getDefault(), "(:IN-QUEUE %d)", delta);
    }

}
