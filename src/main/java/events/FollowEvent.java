package events;

/** An author was followed or unfollowed. */
public class FollowEvent extends queue.Event {

    private final String userId;
    private final boolean followed;

    public FollowEvent(String userId, boolean followed) {
        this.userId = userId;
        this.followed = followed;
    }

    public String getUserId() {
        return userId;
    }

    public boolean isFollowed() {
        return followed;
    }
}
