package event;

import app.live.model.DrawItem;
import queue.Event;

/** An item's data changed (likes, comments...) and rows showing it should update. */
public class DrawItemChangedEvent extends Event {

    private final DrawItem item;

    public DrawItemChangedEvent(DrawItem item) {
        this.item = item;
    }

    public DrawItem getItem() {
        return item;
    }
}
