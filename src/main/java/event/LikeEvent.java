package event;

import queue.Event;

/** An item was liked (state true) or unliked. */
public class LikeEvent extends Event {

    private final long groupId;
    private final boolean state;

    public LikeEvent(long groupId, boolean state) {
        this.groupId = groupId;
        this.state = state;
    }

    public long getGroupId() {
        return groupId;
    }

    public boolean getState() {
        return state;
    }
}
