package events;

/** Asks the draw page to hide its loading view. */
public class LoadingHideEvent extends queue.Event {
}
