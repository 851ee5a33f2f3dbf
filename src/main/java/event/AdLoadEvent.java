package event;

import queue.Event;

/** Ads for a slot (by its ad id) finished loading. */
public class AdLoadEvent extends Event {

    private final String adId;

    public AdLoadEvent(String adId) {
        this.adId = adId;
    }

    public String getAdId() {
        return adId;
    }
}
