package app.net.model;

import app.core.ApiResult;

/**
 * Untyped payload plus one commentId field, which is null until set.
 */
public class CommentDeleteResult extends ApiResult<Object> {

    private String commentId;

    public String getCommentId() {
        return commentId;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

}
