package event;

import queue.Event;

/** The feed's content changed; live card lists reload on it. */
public class UpdateEvent extends Event {
}
