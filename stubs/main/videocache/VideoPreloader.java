package videocache;

import app.live.model.DrawItem;

/**
 * Stand-in for the video player plug-in's cache: it would fetch the head of the next video ahead
 * of play. The plug-in is not here (app.vod.VodService), so nothing is fetched.
 */
public final class VideoPreloader {

    private VideoPreloader() {
    }

    public static void preload(DrawItem item, long bytes) {
    }
}
