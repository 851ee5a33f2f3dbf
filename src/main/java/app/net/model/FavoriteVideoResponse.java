package app.net.model;

import java.util.List;

import app.core.ApiResult;
import app.live.model.DrawItem;

public class FavoriteVideoResponse extends ApiResult<List<DrawItem>> {

    private int total;
    private boolean hasMore;

    public int getTotal() {
        return total;
    }

    /** The cursor is discarded; total and hasMore are stored as given. */
    public void setCursor(int cursor) {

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
