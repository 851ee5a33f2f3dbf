/*
 * Mutable holder for follow and unfollow request fields, built with create() and chained setters.
 * FollowApi.buildFollowActionParams reads it directly through its public fields.
 */
package app.social;

public class FeedParams {
    /**
     * Zero by default; FollowApi sends from_gid only when this is above zero.
     */
    public long fromGid;
    public int source;
    public String categoryName;
    public String userId;

    private FeedParams() {

    }

    public static FeedParams create() {
        return new FeedParams();
    }

    public FeedParams setSource(int source) {
        this.source = source;
        return this;
    }

    public FeedParams setFromGid(long fromGid) {
        this.fromGid = fromGid;
        return this;
    }

    public FeedParams setUserId(String userId) {
        this.userId = userId;
        return this;
    }

    public FeedParams setCategoryName(String categoryName) {
        this.categoryName = categoryName;
        return this;
    }
}
