package app.net.model;

import app.core.ApiResult;

/**
 * The payload is untyped. createTime is a boxed Long and stays null unless set.
 */
public class CommentResult extends ApiResult<Object> {

    private Long createTime;

    private String commentId;

    private String commentText;

    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public String getCommentId() {
        return commentId;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public String getCommentText() {
        return commentText;
    }

    public void setCommentText(String commentText) {
        this.commentText = commentText;
    }

}
