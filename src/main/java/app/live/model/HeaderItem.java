package app.live.model;

/** The title entry at the start of a video card strip. */
public class HeaderItem {
}
