package app.net.model;

import java.util.ArrayList;
import java.util.List;

import app.core.ApiResult;

public class FavoriteInvalidResponse extends ApiResult<Object> {

    private List<Long> ids;

    /**
     * ids stays null until the first addFailGroupId. Duplicates and null ids are kept, and the count setters
     * discard their values.
     */
    public void addFailGroupId(Long id) {
        if (ids == null) {
            ids = new ArrayList<>();
        }

        ids.add(id);
    }

    public void setFailCount(int failCount) {

    }

    public void setCleanCount(int cleanCount) {

    }

}
