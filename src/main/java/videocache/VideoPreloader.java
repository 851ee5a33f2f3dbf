package videocache;

import app.live.model.DrawItem;

/**
 * Caches the head of the next video ahead of play. The video cache is part of the player
 * plug-in, which is not here (app.vod.VodService); without it nothing is fetched.
 */
public final class VideoPreloader {

    private VideoPreloader() {
    }

    public static void preload(DrawItem item, long bytes) {
    }
}
