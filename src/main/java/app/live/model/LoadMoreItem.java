package app.live.model;

/** The "more" entry at the end of a video card strip. */
public class LoadMoreItem {
}
