package events;

import app.live.model.DrawItem;

/** An outside video was removed from the draw page; carries the next video handed over. */
public class VideoRemoveEvent extends queue.Event {

    private DrawItem video;
    private DrawItem nextVideo;

    public void setVideo(DrawItem video) {
        this.video = video;
    }

    public void setNextVideo(DrawItem nextVideo) {
        this.nextVideo = nextVideo;
    }
}
