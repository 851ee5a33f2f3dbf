package follow;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import app.account.AccountManager;
import app.core.ResultListener;
import app.live.model.UserInfo;
import app.net.model.FollowResponse;
import app.social.FeedParams;
import app.social.FollowApi;
import event.UserEvent;
import queue.EventBus;
import util.AuthorCache;

/**
 * Follows and unfollows authors through the server: one request per author at a time; the pages
 * hear of the change through a UserEvent (author pages) and a FollowEvent (the draw page).
 * Following needs a signed-in content user.
 */
public final class FollowManager {

    private static final FollowManager INSTANCE = new FollowManager();
    private final Set<String> processing = Collections.synchronizedSet(new HashSet<String>());

    public static FollowManager getInstance() {
        return INSTANCE;
    }

    /** True (the follow stops here, with a toast) when there is no signed-in content user. */
    public boolean checkLogin(Context context, boolean follow) {
        if (!TextUtils.isEmpty(AccountManager.getInstance().getAccessToken())) {
            return false;
        }
        util.ToastUtils.show(context, "请先登录");
        return true;
    }

    public boolean isProcessing(String authorId) {
        return processing.contains(authorId);
    }

    /** Keeps the author's follow state for the other pages. */
    public void saveAuthor(UserInfo author) {
        AuthorCache.getInstance().put(author);
    }

    public void follow(long groupId, String authorId, int source, String category, @Nullable FollowCallback callback) {
        request(true, groupId, authorId, source, category, callback);
    }

    public void cancelFollow(long groupId, String authorId, int source, String category) {
        request(false, groupId, authorId, source, category, null);
    }

    private void request(final boolean follow, long groupId, final String authorId, int source, String category, @Nullable final FollowCallback callback) {
        processing.add(authorId);
        FeedParams params = FeedParams.create().setFromGid(groupId).setUserId(authorId).setSource(source).setCategoryName(category);
        FollowApi.requestFollowAction(follow, params, new ResultListener<FollowResponse>() {
            @Override
            public void onSuccess(FollowResponse data) {
                processing.remove(authorId);
                EventBus.getInstance().post(new UserEvent(authorId, !follow, false, null));
                EventBus.getInstance().post(new events.FollowEvent(authorId, follow));
                if (callback != null) {
                    callback.onResult(0);
                }
            }

            @Override
            public void onFailure(int code, String msg, @Nullable FollowResponse data) {
                processing.remove(authorId);
                if (callback != null) {
                    callback.onResult(code == 0 ? -1 : code);
                }
            }
        });
    }
}
