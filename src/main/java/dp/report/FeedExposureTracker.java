/*
 * Tracks which RecyclerView positions have been shown and how long each stayed visible, and passes
 * both to a VideoProgressCallback. ExposureHelper reports visibility changes through the listener,
 * which routes them to onItemShown and onItemHidden; these share per-position maps keyed by
 * adapter position. bind must run first, since the visibility and range methods read the bound
 * RecyclerView. onResume restarts timing for the items on screen, and reset closes out their stays
 * before clearing all state.
 */
package dp.report;

import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

import java.util.HashMap;
import java.util.Map;

import exposure.ExposureHelper;
import app.live.model.DrawItem;

/**
 * 视频的曝光和视频的曝光追踪组件
 */
public class FeedExposureTracker {
    private final ExposureHelper exposureHelper = new ExposureHelper();
    private RecyclerView recyclerView;
    /**
     * Start time in milliseconds for each position currently being timed; a value of 0 or a
     * missing entry means no timer is running.
     */
    private final Map<Integer, Long> showStartTimes = new HashMap<>();
    /**
     * For each position, holds the first stay measured, replaced by any later stay above
     * minStayTime that is longer.
     */
    private final Map<Integer, Long> totalStayTimes = new HashMap<>();
    /**
     * Item captured at first exposure. A stored entry suppresses further onItemShown callbacks for
     * that position until reset. A null item leaves no usable marker, so that position is reported
     * again on its next show.
     */
    private final Map<Integer, Object> exposedItems = new HashMap<>();
    /**
     * Stay threshold in milliseconds; a stay must be strictly longer than this to be reported.
     */
    private int minStayTime = 1000;
    private VideoProgressCallback reportHelper;

    private final ExposureHelper.ExposureCallback listener = new ExposureHelper.ExposureCallback() {
        @Override
        public void onExposureChanged(boolean isVisibleChanged, int idx) {
            if (isVisibleChanged) {
                FeedExposureTracker.this.onItemShown(idx);
            } else {
                FeedExposureTracker.this.onItemHidden(idx);
            }
        }
    };

    private void bindVisibilityCallback(RecyclerView recyclerView) {
        this.exposureHelper.attach(recyclerView, listener);
    }

    /**
     * Ends the timer for one position; with no running timer the start is taken as now, giving a
     * stay of about zero. Example: shown at 10,000 ms and hidden at 12,500 ms gives a 2,500 ms
     * stay. That beats the default 1,000 ms threshold, so a non-ad, non-live DrawItem is reported
     * with that stay and the larger stored value. The hidden callback fires for every item, even
     * below the threshold.
     */
    private void onItemHidden(int position) {
        Long showTime = showStartTimes.get(position);
        if (showTime == null || showTime == 0) {
            showTime = System.currentTimeMillis();
            showStartTimes.put(position, showTime);
        }

        long stayTime = System.currentTimeMillis() - showTime;
        Long totalStayTime = totalStayTimes.get(position);
        if(totalStayTime == null) {
            totalStayTime = stayTime;
            totalStayTimes.put(position, totalStayTime);
        }
        Object item = getExposedItem(position);
        if (reportHelper != null) {
            reportHelper.onItemHidden(item, position);
        }
        //停留时长超过阈值
        if (stayTime > minStayTime) {
            totalStayTime = Math.max(stayTime, totalStayTime.longValue());
            totalStayTimes.put(position, totalStayTime);
            //上报stayTime
            if (reportHelper != null && item instanceof DrawItem) {
                DrawItem draw = (DrawItem) item;
                if (!draw.isAd() && !draw.isLive()) {
                    reportHelper.onStayRecorded(draw, stayTime, totalStayTime);
                }
            }
        }
        //重置起始时间点，便于再次滑回时重新计时
        showStartTimes.put(position, 0L);
    }

    private void showVisibleItems() {
        if (recyclerView != null && recyclerView.getLayoutManager() != null) {
            int[] range = getVisibleRange();
            for (int i = range[0]; i <= range[1]; i++) {
                onItemShown(i);
            }
        }
    }

    private void onItemShown(int position) {
        Long showTime = showStartTimes.get(position);
        // A running timer is left alone, so repeated show events do not restart the stay.
        if (showTime == null || showTime == 0) {
            showStartTimes.put(position, System.currentTimeMillis());
        }
        //视频曝光回调
        reportItemExposed(position);
    }

    private void hideVisibleItems() {
        if (recyclerView != null && recyclerView.getLayoutManager() != null) {
            int[] range = getVisibleRange();
            for (int i = range[0]; i <= range[1]; i++) {
                onItemHidden(i);
            }
        }
    }

    /**
     * Exposure is reported at most once per position while its entry stays non-null; nothing is
     * recorded without a layout manager.
     */
    private void reportItemExposed(int pos) {
        if (recyclerView == null || recyclerView.getLayoutManager() == null) {
            return;
        }
        Object hasValue = exposedItems.get(pos);
        if (hasValue != null) {
            return;
        }
        Object item = getItemAt(pos);
        exposedItems.put(pos, item);
        if (reportHelper != null) {
            reportHelper.onItemShown(item, pos);
        }
    }

    /**
     * Reads the item from one of three adapter types; any other adapter yields null, which the
     * callbacks then receive as the item.
     */
    private Object getItemAt(int pos) {
        RecyclerView.Adapter<?> adapter = recyclerView.getAdapter();
        Object data = null;
        if (adapter instanceof com.bytedance.sdk.dp.proguard.adapter.MultiTypeAdapter) {
            com.bytedance.sdk.dp.proguard.adapter.MultiTypeAdapter feedAdapter = (com.bytedance.sdk.dp.proguard.adapter.MultiTypeAdapter) adapter;
            data = feedAdapter.getData(pos);
        } else if (adapter instanceof com.bytedance.sdk.dp.proguard.ar.DelegateAdapter) {
            com.bytedance.sdk.dp.proguard.ar.DelegateAdapter drawAdapter = (com.bytedance.sdk.dp.proguard.ar.DelegateAdapter) adapter;
            data = drawAdapter.getItem(pos);
        } else if (adapter instanceof com.bytedance.sdk.dp.proguard.ah.ExposureAdapter) {
            com.bytedance.sdk.dp.proguard.ah.ExposureAdapter adAdapter = (com.bytedance.sdk.dp.proguard.ah.ExposureAdapter) adapter;
            data = adAdapter.getItem(pos);
        }
        return data;
    }

    /**
     * An unknown layout manager returns {-1, -2}, so loops from first to last run zero times.
     * GridLayoutManager is a LinearLayoutManager subclass, so both branches use the same lookups.
     */
    private int[] getVisibleRange() {
        int firstVisibleItem = -1;
        int lastVisibleItem = -2;
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            firstVisibleItem = gridLayoutManager.findFirstVisibleItemPosition();
            lastVisibleItem = gridLayoutManager.findLastVisibleItemPosition();
        } else if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
            firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition();
            lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
            int[] range = ExposureHelper.findStaggeredRange(staggeredGridLayoutManager);
            firstVisibleItem = range[0];
            lastVisibleItem = range[1];
        }
        return new int[]{firstVisibleItem, lastVisibleItem};
    }

    /**
     * Hides the visible items first so their stays are reported, then clears every map, so the
     * same positions count as new exposures afterwards.
     */
    public void reset() {
        hideVisibleItems();
        exposedItems.clear();
        showStartTimes.clear();
        totalStayTimes.clear();
    }

    private Object getExposedItem(int position) {
        return exposedItems.get(position);
    }

    /**
     * Restarts timing for the visible items; positions already in exposedItems are not reported as
     * exposed again.
     */
    public void onResume() {
        showVisibleItems();
    }

    public void setMinStayTime(int minStayTime) {
        this.minStayTime = minStayTime;
    }

    /**
     * Forwards scroll events to the helper's own scroll listener, if it has one; a null
     * RecyclerView is ignored.
     */
    public void onScrolled2(RecyclerView recyclerView, int dx, int dy) {
        if (recyclerView == null) {
            return;
        }
        if (this.exposureHelper.getScrollListener() != null) {
            this.exposureHelper.getScrollListener().onScrolled(recyclerView, dx, dy);
        }
    }

    /**
     * Stores the view and the callback before attaching the listener, so visibility events find
     * both already set.
     */
    public void bind(RecyclerView recyclerView, VideoProgressCallback reportHelper) {
        this.recyclerView = recyclerView;
        this.reportHelper = reportHelper;
        bindVisibilityCallback(recyclerView);
    }

    /**
     * onStayRecorded receives only non-ad, non-live DrawItems. The other two callbacks get
     * whatever object the adapter held, possibly null.
     */
    public interface VideoProgressCallback {
        void onStayRecorded(@Nullable DrawItem item, long stayTime, long totalStayTime);
        void onItemShown(@Nullable Object item, int position);
        void onItemHidden(@Nullable Object item, int position);
    }
}
