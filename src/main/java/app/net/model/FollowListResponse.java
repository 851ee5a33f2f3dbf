/*
 * ApiResult subtype carrying a list of UserInfo plus a count and a finished flag for paging.
 */
package app.net.model;

import java.util.List;

import app.core.ApiResult;
import app.live.model.UserInfo;

public class FollowListResponse extends ApiResult<List<UserInfo>> {

    private int count;
    /**
     * Defaults to false until setFinished is called; count defaults to 0.
     */
    private boolean finished;

    public int getCount() {
        return count;
    }

    public void setPageLimit(int pageLimit) {

    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    public boolean isFinished() {
        return finished;
    }

    public void setCount(int count) {
        this.count = count;
    }

}
