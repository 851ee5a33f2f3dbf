package events;

/** Asks the draw pages to check whether their list is due for a refresh. */
public class DrawRefreshEvent extends queue.Event {
}
