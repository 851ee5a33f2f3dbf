/*
 * Runs two separate paged loads for an author screen and reports the results to the attached view.
 * start() requests feed pages and refresh() requests comment pages. Each load has its own
 * in-flight flag and its own has-more flag: a call made while a request is pending, or after the
 * server reports no more data, does nothing. The setters feed into the request builder and the
 * comment request, so they must be called before the first start() or refresh().
 */
package app.author;

import android.support.annotation.Nullable;

import java.util.List;
import java.util.Map;

import request.RequestManager;
import app.social.VideoBuilder;
import o6.CommentListResponse;
import app.net.model.FeedResponse;
import app.live.model.DrawItem;
import app.live.model.UserInfo;
import app.core.ResultListener;
import mvp.BasePresenter;

class AuthorFeedPresenter extends BasePresenter<AuthorListView> implements AuthorPresenter {

    /**
     * Cleared only by a successful response, so a retry after a failed first load is still
     * labelled "open".
     */
    private boolean firstPage = true;
    private DrawItem item;
    private UserInfo user;
    private String authorId;
    private String userId;
    /**
     * The feed cursor. It starts at 1 and then takes the timestamp of the last item on each page.
     * For example, a page ending with an item whose timestamp is 5000 makes the next request send
     * 5000. Math.max keeps the value sent at 0 or more.
     */
    private long lastGroupId = 1L;
    private String category;
    private boolean hasMoreFeed = true;
    private Map<String, Object> extraParams;
    /**
     * The comment cursor. It starts at 0 and is replaced by the cursor from each successful
     * comment response.
     */
    private int cursor = 0;
    private int total;
    private boolean hasMoreComments = true;
    private boolean loadingComments;
    private boolean loadingMore;
    private boolean initialized;

    public void setCategory(String category) {
        this.category = category;
    }

    public void setExtraParams(Map<String, Object> extraParams) {
        this.extraParams = extraParams;
    }

    public void setItem(DrawItem item) {
        this.item = item;
    }

    public void setUser(UserInfo user) {
        this.user = user;
    }

    @Override
    public void attachView(AuthorListView authorListView) {
        super.attachView(authorListView);
    }

    public void setAuthorId(String authorId) {
        this.authorId = authorId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public void detachView() {
        super.detachView();
    }

    @Override
    public void start() {
        if (!hasMoreFeed) {
            return;
        }
        if (loadingMore) {
            return;
        }
        // Set before the request is sent and cleared in both callbacks, so only one feed request
        // is in flight at a time.
        loadingMore = true;
        String label = firstPage ? "open" : "loadmore";
        RequestManager.getInstance().requestAuthorFeed(new ResultListener<FeedResponse>() {
            @Override
            public void onSuccess(FeedResponse data) {
                firstPage = false;
                loadingMore = false;
                // A null body is reported as code -3, which ErrorMessages maps to "empty data".
                // hasMoreFeed is left unchanged, so a later start() can retry.
                if (data == null) {
                    if (view != null) {
                        view.onFeedLoaded(-3, null);
                    }
                    return;
                }
                if (view != null) {
                    view.onTotalChanged(data.getTotal());
                }
                List<?> received = data.getItemList();
                // An empty page leaves the cursor where it was. Each element of the list is cast
                // to DrawItem here.
                if (!received.isEmpty()) {
                    DrawItem lastItem = (DrawItem) received.get(received.size() - 1);
                    if (lastItem != null) {
                        lastGroupId = lastItem.getTimestamp();
                    }
                }
                hasMoreFeed = data.isHasNext();
                if (view != null) {
                    // Tells the view whether to keep showing a load-more state, based on the
                    // server's has-next flag.
                    view.setLoading(hasMoreFeed);
                    view.onFeedLoaded(0, data.getItemList());
                }
            }

            @Override
            public void onFailure(int code, String message, @Nullable FeedResponse data) {
                loadingMore = false;
                if (view != null) {
                    view.onFeedLoaded(code, null);
                }
            }
        }, VideoBuilder.create()
                .setLabel(label)
                .setAuthor(authorId)
                .setCategory(category)
                .setDescription(userId)
                .setCollected(true)
                .setSource(item != null ? item.getGroupSource() : 0)
                .setTimestamp(Math.max(lastGroupId, 0)), extraParams);
    }

    @Override
    public void stop() {
        if (initialized) {
            return;
        }
        initialized = true;
    }

    @Override
    public void refresh() {
        // Unlike start(), this returns early when no view is attached.
        if (view == null) {
            return;
        }
        if (!hasMoreComments) {
            return;
        }
        if (loadingComments) {
            return;
        }
        loadingComments = true;
        // Requests 20 comments per page for the userId, beginning at the current cursor.
        RequestManager.getInstance().requestCommentList(userId, cursor, 20, new ResultListener<CommentListResponse>() {
            @Override
            public void onSuccess(CommentListResponse data) {
                loadingComments = false;
                cursor = data.getCursor();
                total = data.getTotal();
                hasMoreComments = data.hasMore();
                if (view != null) {
                    view.onCommentsLoaded(0, data.getList());
                }
            }

            @Override
            public void onFailure(int code, String message, @Nullable CommentListResponse data) {
                loadingComments = false;
                if (view != null) {
                    view.onCommentsLoaded(code, null);
                }
                // After a failure, a later refresh() is allowed to retry.
                hasMoreComments = true;
            }
        });

    }
}
