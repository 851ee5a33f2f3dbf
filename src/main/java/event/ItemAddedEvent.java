package event;

import app.live.model.DrawItem;
import queue.Event;

/** An item was added to a list elsewhere (for example a video inserted in the player). */
public class ItemAddedEvent extends Event {

    private final DrawItem item;

    public ItemAddedEvent(DrawItem item) {
        this.item = item;
    }

    public DrawItem getItem() {
        return item;
    }
}
