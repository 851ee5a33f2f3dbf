package events;

import app.live.model.DrawItem;

/**
 * An outside video was removed from the draw page: to the lists that showed it (the video strip,
 * the grid) a dislike of it, the next video handed over as its replacement.
 */
public class VideoRemoveEvent extends event.DislikeEvent {

    public void setVideo(DrawItem video) {
        setDrawItem(video);
    }

    public void setNextVideo(DrawItem nextVideo) {
        setReplacement(nextVideo);
    }
}
