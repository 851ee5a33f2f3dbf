package com.evsanix.xclxx.pull;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * A frame around a scrollable view that asks its listener for more rows: pulled down at the top
 * (refresh) or pulled up at the bottom (load more), or, with scroll loading on, when the user
 * scrolls to the end. The listener answers with {@link #finishLoading}.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public interface OnRefreshListener<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private final T refreshableView;
    private OnRefreshListener<T> listener;
    private boolean pullRefreshEnabled = true;
    private boolean pullLoadEnabled;
    private boolean scrollLoadEnabled;
    private boolean hasMoreData = true;
    private boolean loading;
    private float downY;
    private final int touchSlop;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        refreshableView = createRefreshableView(context, attrs);
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** True when the view shows its first row at the top. */
    protected abstract boolean isReadyForPullDown();

    /** True when the view shows its last row. */
    protected abstract boolean isReadyForPullUp();

    /** Shows in the footer whether more rows may come. */
    protected void showFooter(boolean loading, boolean hasMoreData) {
    }

    public T getRefreshableView() {
        return refreshableView;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        this.listener = listener;
    }

    public void setPullRefreshEnabled(boolean enabled) {
        pullRefreshEnabled = enabled;
    }

    public void setPullLoadEnabled(boolean enabled) {
        pullLoadEnabled = enabled;
    }

    public void setScrollLoadEnabled(boolean enabled) {
        scrollLoadEnabled = enabled;
        showFooter(loading, hasMoreData);
    }

    public boolean isScrollLoadEnabled() {
        return scrollLoadEnabled;
    }

    public void setHasMoreData(boolean hasMoreData) {
        this.hasMoreData = hasMoreData;
        showFooter(loading, hasMoreData);
    }

    public boolean isLoading() {
        return loading;
    }

    /** Ends a load: {@code hasMoreData} says whether another page may follow, {@code pullDown} which end loaded. */
    public void finishLoading(boolean hasMoreData, boolean pullDown) {
        loading = false;
        setHasMoreData(pullDown || hasMoreData);
    }

    /** Called when the user reached the end of the rows while scroll loading is on. */
    protected void onReachedEnd() {
        if (scrollLoadEnabled) loadMore();
    }

    private void loadMore() {
        if (loading || !hasMoreData || listener == null) return;
        loading = true;
        showFooter(true, true);
        listener.onPullUpToRefresh(this);
    }

    private void refresh() {
        if (loading || listener == null) return;
        loading = true;
        listener.onPullDownToRefresh(this);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) downY = ev.getY();
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            float dy = ev.getY() - downY;
            if (dy > touchSlop && pullRefreshEnabled && isReadyForPullDown()) refresh();
            else if (-dy > touchSlop && pullLoadEnabled && isReadyForPullUp()) loadMore();
        }
        return false;
    }
}
