package events;

/** A draw page selected another page. */
public class PageSelectEvent extends queue.Event {
}
