package drawdata;

import app.live.model.DrawItem;

/** One video kept from the last feed, to open the next draw page with at once. */
public final class PreloadStore {

    private static final PreloadStore INSTANCE = new PreloadStore();
    private DrawItem video;

    public static PreloadStore getInstance() {
        return INSTANCE;
    }

    public synchronized void save(DrawItem item) {
        video = item;
    }

    /** The kept video, which is removed from the store. */
    public synchronized DrawItem take() {
        DrawItem item = video;
        video = null;
        return item;
    }
}
