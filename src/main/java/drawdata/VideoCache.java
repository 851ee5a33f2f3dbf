package drawdata;

import java.util.ArrayList;
import java.util.List;

import app.live.model.DrawItem;

/** The videos the draw page may show while offline: the last ones it was served. */
public final class VideoCache {

    private static final VideoCache INSTANCE = new VideoCache();
    private final List<DrawItem> videos = new ArrayList<>();

    public static VideoCache getInstance() {
        return INSTANCE;
    }

    public synchronized List<DrawItem> getVideos() {
        return new ArrayList<>(videos);
    }

    public synchronized void put(List<DrawItem> list) {
        videos.clear();
        videos.addAll(list);
    }

    public synchronized void remove(DrawItem item) {
        videos.remove(item);
    }
}
