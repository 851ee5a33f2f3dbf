package events;

import app.live.model.DrawItem;

/** The first video a draw page loaded for an entry that came without videos. */
public class FirstVideoEvent extends queue.Event {

    public final DrawItem video;

    public FirstVideoEvent(DrawItem video) {
        this.video = video;
    }
}
