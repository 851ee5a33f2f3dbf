package events;

/** The user asks, from the empty follow channel, to go and find authors to follow. */
public class GoFollowEvent extends queue.Event {

    public void post() {
        queue.EventBus.getInstance().post(this);
    }
}
