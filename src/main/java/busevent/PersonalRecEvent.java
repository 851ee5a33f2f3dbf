package busevent;

import queue.Event;

/** The personal recommendation setting changed. */
public class PersonalRecEvent extends Event {
}
