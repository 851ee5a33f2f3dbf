package events;

/** How many videos were watched in the follow channel. */
public class WatchCountEvent extends queue.Event {

    private final int count;

    public WatchCountEvent(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }
}
