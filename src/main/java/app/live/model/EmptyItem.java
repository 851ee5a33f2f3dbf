package app.live.model;

/** The empty slot a video card strip shows while it has no videos yet. */
public class EmptyItem {
}
