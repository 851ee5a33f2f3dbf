package app.net.model;

import java.util.List;

import app.core.ApiResult;
import app.live.model.DrawItem;

public class FavoriteVideoResponse extends ApiResult<List<DrawItem>> {

    private int total;
    private int cursor;
    private boolean hasMore;

    public int getTotal() {
        return total;
    }

    /** The cursor the next page starts from. */
    public void setCursor(int cursor) {
        this.cursor = cursor;
    }

    public int getCursor() {
        return cursor;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public void setTotal(int total) {
        this.total = total;
    }

}
