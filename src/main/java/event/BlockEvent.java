package event;

import queue.Event;
import queue.EventBus;

/** An author was blocked or unblocked. */
public class BlockEvent extends Event {

    public boolean blocked;
    public String authorId;

    public void post() {
        EventBus.getInstance().post(this);
    }
}
