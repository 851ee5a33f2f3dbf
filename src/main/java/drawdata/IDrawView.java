package drawdata;

import com.bytedance.sdk.dp.IDPWidgetFactory;

import java.util.List;

/** The draw page as its presenter sees it. */
public interface IDrawView extends mvp.BaseView {

    /** A load's result: deltaType 0 success, -1/-4 failure; videos are the items loaded. */
    void onLoadResult(int deltaType, boolean isRefresh, boolean isCache, List videos);

    void onMixLoadResult(int deltaType, boolean isRefresh, boolean isCache, List videos);

    void setRefreshEnable(boolean allow);

    void setLoading(boolean loading);

    void setRefreshing(boolean refreshing);

    void setLoadEnable(boolean enable);

    int getWatchedCount();

    long getLastCursor();

    Object getData(int pos);

    int getShownCount();

    int getItemCount();

    void setAwakeShareData(long groupId);

    void setSyncData(String data, int enterType, IDPWidgetFactory.IEnterListener listener);
}
