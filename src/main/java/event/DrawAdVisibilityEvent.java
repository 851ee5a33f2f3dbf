package event;

/** An ad page of the draw list is to hide or show its ad (e.g. while a dialog covers it). */
public class DrawAdVisibilityEvent extends queue.Event {

    private final int position;
    private final boolean hidden;

    public DrawAdVisibilityEvent(int position, boolean hidden) {
        this.position = position;
        this.hidden = hidden;
    }

    public int getPosition() {
        return position;
    }

    public boolean isHidden() {
        return hidden;
    }
}
