package com.evsanix.xclxx.pull;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

/**
 * {@link PullToRefreshBase} around a ListView (the balance detail lists), with a footer that says
 * "loading", "no more" or the message set for an empty list.
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {
    private TextView footer;
    private String noMoreMsg = "没有更多数据了";

    public PullToRefreshListView(Context context) {
        super(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        ListView listView = new ListView(context);
        footer = new TextView(context);
        footer.setGravity(Gravity.CENTER);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        footer.setPadding(pad, pad, pad, pad);
        listView.addFooterView(footer, null, false);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int first, int visible, int total) {
                if (total > 0 && first + visible >= total) onReachedEnd();
            }
        });
        return listView;
    }

    @Override
    protected boolean isReadyForPullDown() {
        ListView lv = getRefreshableView();
        return lv.getChildCount() == 0 || (lv.getFirstVisiblePosition() == 0 && lv.getChildAt(0).getTop() >= lv.getPaddingTop());
    }

    @Override
    protected boolean isReadyForPullUp() {
        ListView lv = getRefreshableView();
        return lv.getLastVisiblePosition() >= lv.getCount() - 1;
    }

    /** The footer text shown when no more rows come. */
    public void setHasMoreDataMsg(String msg) {
        noMoreMsg = msg;
        showFooter(isLoading(), false);
    }

    @Override
    protected void showFooter(boolean loading, boolean hasMoreData) {
        if (footer == null) return;
        footer.setText(loading ? "加载中..." : hasMoreData ? (isScrollLoadEnabled() ? "上拉加载更多" : "") : noMoreMsg);
    }
}
