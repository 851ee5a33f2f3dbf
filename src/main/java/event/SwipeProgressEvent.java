package event;

import queue.EventBus;

/** How far (0..1) the video card strip is pulled past its end. */
public class SwipeProgressEvent extends queue.Event {

    private float progress;

    public static SwipeProgressEvent obtain() {
        return new SwipeProgressEvent();
    }

    public SwipeProgressEvent setProgress(float progress) {
        this.progress = progress;
        return this;
    }

    public float getProgress() {
        return progress;
    }

    public void send() {
        EventBus.getInstance().post(this);
    }
}
