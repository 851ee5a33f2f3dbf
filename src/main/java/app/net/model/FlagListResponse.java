package app.net.model;

import java.util.List;

import app.core.ApiResult;
import app.live.model.DrawItem;

public class FlagListResponse extends ApiResult<List<DrawItem>> {

    private boolean enabled;
    private int limit;
    private int offset;

    /** The mix's total number of videos. */
    public void setLimit(int limit) {
        this.limit = limit;
    }

    public int getLimit() {
        return limit;
    }

    /** The cursor the next page starts from; enabled tells whether there is one. */
    public void setOffset(int offset) {
        this.offset = offset;
    }

    public int getOffset() {
        return offset;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

}
