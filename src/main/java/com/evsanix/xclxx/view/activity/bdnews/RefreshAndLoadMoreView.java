package com.evsanix.xclxx.view.activity.bdnews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * The SDK news feed's list (fragment_home, bd_news_list_custom): pulled down at the top it asks
 * for a refresh, scrolled to the end it asks for more; {@link #finishLoading} ends either.
 */
public class RefreshAndLoadMoreView extends FrameLayout {

    public interface LoadAndRefreshListener {
        void onRefresh();

        void onLoadMore();
    }

    private final ListView listView;
    private final TextView footer;
    private LoadAndRefreshListener listener;
    private boolean refreshing;
    private boolean loadingMore;
    private float downY;
    private final int touchSlop;

    public RefreshAndLoadMoreView(Context context) {
        this(context, null);
    }

    public RefreshAndLoadMoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        listView = new ListView(context);
        footer = new TextView(context);
        footer.setGravity(Gravity.CENTER);
        footer.setPadding(0, 24, 0, 24);
        listView.addFooterView(footer, null, false);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int state) {
            }

            @Override
            public void onScroll(AbsListView view, int first, int visible, int total) {
                // the footer alone does not count as a row to load after
                if (total > 1 && first + visible >= total) loadMore();
            }
        });
        addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public ListView getListView() {
        return listView;
    }

    public void setLoadAndRefreshListener(LoadAndRefreshListener listener) {
        this.listener = listener;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public boolean isLoadingMore() {
        return loadingMore;
    }

    private void loadMore() {
        if (refreshing || loadingMore || listener == null) return;
        loadingMore = true;
        footer.setText("加载中...");
        listener.onLoadMore();
    }

    private void refresh() {
        if (refreshing || loadingMore || listener == null) return;
        refreshing = true;
        listener.onRefresh();
    }

    public void finishLoading() {
        refreshing = false;
        loadingMore = false;
        footer.setText("");
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) downY = ev.getY();
        if (ev.getAction() == MotionEvent.ACTION_UP && ev.getY() - downY > touchSlop && !listView.canScrollVertically(-1)) {
            refresh();
        }
        return false;
    }
}
