package event;

import queue.Event;

/** An item's status changed (for example read in its detail page). */
public class ItemStateEvent extends Event {

    public final long groupId;
    public final int status;

    public ItemStateEvent(long groupId, int status) {
        this.groupId = groupId;
        this.status = status;
    }
}
