package events;

/** An item of the lists changed elsewhere (e.g. liked on the author page). */
public class ItemChangeEvent extends queue.Event {

    public final boolean changed;
    public final Object data;

    public ItemChangeEvent(boolean changed, Object data) {
        this.changed = changed;
        this.data = data;
    }
}
