package app.live.model;

/** A placeholder row where a loaded feed ad is shown. */
public class AdItem {
}
