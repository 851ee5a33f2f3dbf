/*
 * ApiResult subtype carrying a list of DrawItem and an enabled flag, plus limit and offset
 * setters.
 */
package app.net.model;

import java.util.List;

import app.core.ApiResult;
import app.live.model.DrawItem;

public class FlagListResponse extends ApiResult<List<DrawItem>> {

    /**
     * Defaults to false until setEnabled is called.
     */
    private boolean enabled;

    public void setLimit(int limit) {

    }

    public void setOffset(int offset) {

    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

}
