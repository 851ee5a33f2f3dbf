package com.bytedance.sdk.dp.host.core.view.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A frame around a list that refreshes when pulled down from the top and loads more when pulled
 * up at the bottom. The refresh view shows above the list while refreshing, the load view below
 * it while loading.
 */
public class DPRefreshLayout extends FrameLayout {

    public interface OnRefreshListener {
        void onRefresh();
    }

    public interface OnLoadListener {
        void onLoad();
    }

    /** The refresh listener under a second name. */
    public interface RefreshCallback {
        void onRefresh();
    }

    /** The load listener under a second name. */
    public interface LoadCallback {
        void onLoad();
    }

    private Runnable onRefresh;
    private Runnable onLoad;
    private View refreshView;
    private View loadView;
    private boolean refreshing;
    private boolean loading;
    private boolean disallowIntercept;
    private float downY;
    private boolean refreshEnable = true;
    private int refreshHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int refreshOffset;
    private int pullHeight = -1;

    public DPRefreshLayout(Context context) {
        this(context, null);
    }

    public DPRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRefreshListener(final OnRefreshListener listener) {
        onRefresh = listener == null ? null : new Runnable() {
            @Override
            public void run() {
                listener.onRefresh();
            }
        };
    }

    public void setOnRefreshListener(final RefreshCallback listener) {
        onRefresh = listener == null ? null : new Runnable() {
            @Override
            public void run() {
                listener.onRefresh();
            }
        };
    }

    public void setOnLoadListener(final OnLoadListener listener) {
        onLoad = listener == null ? null : new Runnable() {
            @Override
            public void run() {
                listener.onLoad();
            }
        };
    }

    public void setOnLoadListener(final LoadCallback listener) {
        onLoad = listener == null ? null : new Runnable() {
            @Override
            public void run() {
                listener.onLoad();
            }
        };
    }

    public void setRefreshView(View view) {
        refreshView = attach(refreshView, view, android.view.Gravity.TOP);
    }

    public void setLoadView(View view) {
        loadView = attach(loadView, view, android.view.Gravity.BOTTOM);
    }

    private View attach(View old, View view, int gravity) {
        if (old != null) {
            removeView(old);
        }
        if (view != null) {
            LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    gravity == android.view.Gravity.TOP ? refreshHeight : ViewGroup.LayoutParams.WRAP_CONTENT, gravity);
            lp.topMargin = gravity == android.view.Gravity.TOP ? refreshOffset : 0;
            view.setVisibility(GONE);
            addView(view, lp);
        }
        return view;
    }

    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
        if (refreshView != null) {
            refreshView.setVisibility(refreshing ? VISIBLE : GONE);
        }
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
        if (loadView != null) {
            loadView.setVisibility(loading ? VISIBLE : GONE);
        }
    }

    public void setRefreshEnable(boolean enable) {
        refreshEnable = enable;
    }

    /** The refresh view's height and top offset (px), for views set after. */
    public void setRefreshHeight(int px) {
        refreshHeight = px;
    }

    public void setRefreshOffset(int px) {
        refreshOffset = px;
    }

    /** How far (px) a pull must go to refresh or load. */
    public void setPullToRefreshHeight(int px) {
        pullHeight = px;
    }

    /** This layout has no second floor (a page under the refresh view) to allow. */
    public void setIsCanSecondFloor(boolean can) {
    }

    public void setNeedRequestDisallowIntercept(boolean need) {
        disallowIntercept = need;
    }

    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != refreshView && child != loadView) {
                return child;
            }
        }
        return null;
    }

    /** Sees every event, also those of a drag the child keeps from this layout's interception. */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            if (disallowIntercept && getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
            float dy = ev.getY() - downY;
            float threshold = pullHeight >= 0 ? pullHeight : 60 * getResources().getDisplayMetrics().density;
            View content = content();
            if (dy > threshold && content != null && !content.canScrollVertically(-1)) {
                startRefresh();
            } else if (-dy > threshold && content != null && !content.canScrollVertically(1)) {
                startLoad();
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /** Shows the refresh view and calls the refresh listener, unless a refresh is running. */
    public void startRefresh() {
        if (!refreshEnable || refreshing || onRefresh == null) {
            return;
        }
        setRefreshing(true);
        onRefresh.run();
    }

    /** Shows the load view and calls the load listener, unless a load is running. */
    public void startLoad() {
        if (loading || onLoad == null) {
            return;
        }
        setLoading(true);
        onLoad.run();
    }
}
