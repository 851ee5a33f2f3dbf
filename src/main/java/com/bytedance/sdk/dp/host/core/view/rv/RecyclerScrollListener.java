package com.bytedance.sdk.dp.host.core.view.rv;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * A list's scroll listener that says when the list scrolls, when it comes back to the top, and
 * when the last rows (getLoadMoreThreshold() from the end) come into view while scrolling down.
 */
public class RecyclerScrollListener extends RecyclerView.OnScrollListener {

    protected int getLoadMoreThreshold() {
        return 1;
    }

    protected void onLoadMore() {
    }

    protected void onScrolling() {
    }

    protected void onScrollTop() {
    }

    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        if (newState == RecyclerView.SCROLL_STATE_IDLE && !recyclerView.canScrollVertically(-1)) {
            onScrollTop();
        }
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        if (dx == 0 && dy == 0) {
            return;
        }
        onScrolling();
        RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
        if (dy > 0 && lm instanceof LinearLayoutManager) {
            int last = ((LinearLayoutManager) lm).findLastVisibleItemPosition();
            if (last >= lm.getItemCount() - getLoadMoreThreshold()) {
                onLoadMore();
            }
        }
    }
}
