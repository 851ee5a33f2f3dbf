/*
 * ApiResult subtype with an untyped Object payload plus one optional text string.
 */
package app.net.model;

import app.core.ApiResult;

public class CommentDeleteResult extends ApiResult<Object> {

    private String text;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

}
