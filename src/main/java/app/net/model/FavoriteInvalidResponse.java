/*
 * ApiResult subtype that collects Long ids one at a time through addId.
 */
package app.net.model;

import java.util.ArrayList;
import java.util.List;

import app.core.ApiResult;

public class FavoriteInvalidResponse extends ApiResult<Object> {

    private List<Long> ids;

    /**
     * The list is created lazily on the first add; duplicates and null ids are kept as given.
     */
    public void addId(Long id) {
        if (ids == null) {
            ids = new ArrayList<>();
        }

        ids.add(id);
    }

    public void setMinSize(int minSize) {

    }

    public void setMaxSize(int maxSize) {

    }

}
