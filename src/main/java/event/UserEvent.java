package event;

import app.live.model.UserInfo;
import queue.Event;

/**
 * A user's follow state changed: isFollowed is the state before the change (a page that shows the
 * user flips it), a silent event changes nothing shown, and a new user info replaces the shown one.
 */
public class UserEvent extends Event {

    private final String authorId;
    private final boolean followed;
    private final boolean silent;
    private final UserInfo newUserInfo;

    public UserEvent(String authorId, boolean followed, boolean silent, UserInfo newUserInfo) {
        this.authorId = authorId;
        this.followed = followed;
        this.silent = silent;
        this.newUserInfo = newUserInfo;
    }

    public String getAuthorId() {
        return authorId;
    }

    public boolean isFollowed() {
        return followed;
    }

    public boolean isSilent() {
        return silent;
    }

    public UserInfo getNewUserInfo() {
        return newUserInfo;
    }
}
