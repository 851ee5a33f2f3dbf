/*
 * Stand-in for the SmartRefreshLayout library (not served): a frame around one scrolling child that
 * asks for a refresh when pulled down at the top and for more rows when pulled up at the bottom.
 * Its members carry the library's names; its load-more and refresh listeners are the project's
 * listener.ResultListener and listener.SourceListener.
 */
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import listener.ResultListener;
import listener.SourceListener;
import ui.refresh.RefreshLayoutHost;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayoutHost {
    private boolean refreshEnabled = true;
    private boolean loadMoreEnabled = true;
    private boolean overScrollEnabled = true;
    private boolean refreshing;
    private boolean loadingMore;
    private boolean noMoreData;
    private float dragRate = 2f;
    private ResultListener loadMoreListener;
    private SourceListener refreshListener;
    private float downY;
    private final int touchSlop;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @NonNull
    @Override
    public ViewGroup getLayout() {
        return this;
    }

    @Override
    public RefreshLayoutHost setEnableOverScroll(boolean enable) {
        overScrollEnabled = enable;
        return this;
    }

    @Override
    public RefreshLayoutHost setDragRate(float rate) {
        dragRate = rate;
        return this;
    }

    @Override
    public RefreshLayoutHost setEnableLoadMore(boolean enable) {
        loadMoreEnabled = enable;
        return this;
    }

    /** Enables pull-down refresh. */
    public SmartRefreshLayout setEnableRefresh(boolean enable) {
        refreshEnabled = enable;
        return this;
    }

    /** Enables over-scrolling the content. */
    public SmartRefreshLayout setEnableOverScrollDrag(boolean enable) {
        setEnableOverScroll(enable);
        return this;
    }

    /** Sets the load-more listener. */
    public SmartRefreshLayout setOnLoadMoreListener(ResultListener listener) {
        loadMoreListener = listener;
        return this;
    }

    /** Sets the refresh listener. */
    public SmartRefreshLayout setOnRefreshListener(SourceListener listener) {
        refreshListener = listener;
        return this;
    }

    /** Starts a refresh as if the user had pulled down. */
    public boolean autoRefresh() {
        if (refreshing) return false;
        refreshing = true;
        noMoreData = false;
        if (refreshListener != null) refreshListener.onSourceReady(this);
        else refreshing = false;
        return true;
    }

    /** Finishes a refresh. */
    public SmartRefreshLayout finishRefresh() {
        refreshing = false;
        return this;
    }

    /** Finishes a load-more. */
    public SmartRefreshLayout finishLoadMore() {
        loadingMore = false;
        return this;
    }

    /** Finishes a load-more and says no more rows will come. */
    public SmartRefreshLayout finishLoadMoreWithNoMoreData() {
        loadingMore = false;
        noMoreData = true;
        return this;
    }

    /** Finishes a load-more after a delay (ms), with its success and whether more rows may come. */
    public SmartRefreshLayout finishLoadMore(int delay, boolean success, boolean noMore) {
        postDelayed(() -> {
            loadingMore = false;
            noMoreData = noMore;
        }, Math.max(0, delay));
        return this;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public boolean isLoadingMore() {
        return loadingMore;
    }

    public boolean isNoMoreData() {
        return noMoreData;
    }

    private View content() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) downY = ev.getY();
        if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            float dy = (ev.getY() - downY) / dragRate * 2;
            View c = content();
            if (dy > touchSlop && refreshEnabled && (c == null || !c.canScrollVertically(-1))) {
                autoRefresh();
            } else if (-dy > touchSlop && loadMoreEnabled && !noMoreData && !loadingMore && !refreshing
                    && (c == null || !c.canScrollVertically(1)) && loadMoreListener != null) {
                loadingMore = true;
                loadMoreListener.onResult(this);
            }
        }
        return false;
    }
}
