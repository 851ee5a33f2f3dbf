package event;

import queue.Event;

/** A loaded ad ready to show for the slot with the request id; a listener shows or skips it. */
public class AdEvent extends Event {

    private final int requestId;
    private Object ad;
    private Runnable skipCallback;

    public AdEvent(int requestId, Object ad, Runnable skipCallback) {
        this.requestId = requestId;
        this.ad = ad;
        this.skipCallback = skipCallback;
    }

    public int getRequestId() {
        return requestId;
    }

    public Object getAd() {
        return ad;
    }

    public void setAd(Object ad) {
        this.ad = ad;
    }

    public void onSkip() {
        if (skipCallback != null) {
            skipCallback.run();
        }
    }
}
