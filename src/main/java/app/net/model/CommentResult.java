/*
 * ApiResult subtype with an Object payload plus a timestamp, title and subtitle.
 */
package app.net.model;

import app.core.ApiResult;

public class CommentResult extends ApiResult<Object> {

    /**
     * Boxed Long, so it stays null until set; unboxing an unset value into a long throws
     * NullPointerException.
     */
    private Long timestamp;

    private String title;

    private String subtitle;

    public Long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

}
