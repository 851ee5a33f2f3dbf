/*
 * Paging options for the followed-users request, read by FollowApi.buildFollowParams. Only count
 * and cursor have chained setters here.
 */
package app.social;

public class QueryParams {
    private int count;
    private int cursor;
    private String orderField;
    private String scene;

    public int getCount() {
        return count;
    }

    public QueryParams setCount(int count) {
        this.count = count;
        return this;
    }

    public int getCursor() {
        return cursor;
    }

    public QueryParams setCursor(int cursor) {
        this.cursor = cursor;
        return this;
    }

    public String getOrderField() {
        return orderField;
    }

    public String getScene() {
        return scene;
    }
}
