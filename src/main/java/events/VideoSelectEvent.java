package events;

import app.live.model.DrawItem;

/** The video a draw page now shows. */
public class VideoSelectEvent extends queue.Event {

    private DrawItem video;

    public static VideoSelectEvent create() {
        return new VideoSelectEvent();
    }

    public VideoSelectEvent setVideo(DrawItem video) {
        this.video = video;
        return this;
    }

    public void post() {
        queue.EventBus.getInstance().post(this);
    }
}
