package o6;

import java.util.ArrayList;
import java.util.List;

import app.core.ApiResult;

/** A page of a user's list (data[] as its items), with the cursor of the next page, the total and has_more. */
public class CommentListResponse extends ApiResult<List<Object>> {

    private int cursor;
    private int total;
    private boolean hasMore;

    public int getCursor() {
        return cursor;
    }

    public void setCursor(int cursor) {
        this.cursor = cursor;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public boolean hasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public List<Object> getList() {
        return getData() == null ? new ArrayList<Object>() : getData();
    }
}
