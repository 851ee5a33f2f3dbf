package event;

import queue.Event;

/** The widgets' params (scene, category, ad slot) changed; the grid reads them again. */
public class RefreshEvent extends Event {
}
