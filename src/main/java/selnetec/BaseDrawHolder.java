package selnetec;

import java.util.List;

import mvp.BaseView;

/** The grid page as its presenter sees it: each load's error code (0 when none), kind and items. */
public interface BaseDrawHolder extends BaseView {
    void onLoadResult(int error, boolean refresh, boolean hasMore, List data);
}
