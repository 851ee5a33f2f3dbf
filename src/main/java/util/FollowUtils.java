package util;

import app.live.model.DrawItem;
import app.live.model.UserInfo;
import event.UserEvent;

/** Follow state of authors as the pages show it: the state a page last changed wins. */
public final class FollowUtils {

    private FollowUtils() {
    }

    public static boolean isFollowed(UserInfo author) {
        if (author == null) {
            return false;
        }
        UserInfo cached = AuthorCache.getInstance().get(author.getUserId());
        return cached != null ? cached.isFollowed() : author.isFollowed();
    }

    /** Applies a follow event to the item's author: a new user info replaces it, else the state flips. */
    public static void applyEvent(DrawItem item, UserEvent event) {
        if (item == null || item.getUserInfo() == null || event == null) {
            return;
        }
        if (event.getNewUserInfo() != null) {
            item.setUserInfo(event.getNewUserInfo());
        } else if (!event.isSilent()) {
            item.getUserInfo().setFollowed(!event.isFollowed());
        }
    }
}
