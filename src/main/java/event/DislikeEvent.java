package event;

import app.live.model.DrawItem;
import queue.Event;

/** An item was disliked (state true) or the dislike undone; lists drop or update the row. */
public class DislikeEvent extends Event {

    private DrawItem item;
    private DrawItem replacement;
    private boolean state = true;

    public void setDrawItem(DrawItem item) {
        this.item = item;
    }

    public DrawItem getItem() {
        return item;
    }

    public long getGroupId() {
        return item == null ? -1 : item.getGroupId();
    }

    public boolean getState() {
        return state;
    }

    public void setState(boolean state) {
        this.state = state;
    }

    public DrawItem getReplacement() {
        return replacement;
    }

    public void setReplacement(DrawItem replacement) {
        this.replacement = replacement;
    }
}
