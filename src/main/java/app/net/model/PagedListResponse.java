/*
 * ApiResult subtype carrying a list of DurationInfo plus a page number, a total and a hasMore
 * flag.
 */
package app.net.model;

import java.util.List;

import app.core.ApiResult;
import app.live.model.DurationInfo;

public class PagedListResponse extends ApiResult<List<DurationInfo>> {

    /**
     * Defaults to false, unlike FeedResponse.hasNext, so paging stops unless a parser sets it to
     * true.
     */
    private boolean hasMore;
    private int page;
    private int total;

    public boolean isHasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
