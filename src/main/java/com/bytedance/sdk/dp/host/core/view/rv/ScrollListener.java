package com.bytedance.sdk.dp.host.core.view.rv;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

import exposure.ExposureHelper;

/**
 * The feeds' scroll listener: onBottomReached while scrolling on (down, or right in a strip)
 * within getPreloadCount() rows of the end, onScrollEnd each time the list stops, onScrollTop when it
 * stops at the top.
 */
public class ScrollListener extends RecyclerView.OnScrollListener {

    protected void onBottomReached() {
    }

    protected void onScrollEnd() {
    }

    protected void onScrollTop() {
    }

    protected int getPreloadCount() {
        return 0;
    }

    @Override
    public void onScrollStateChanged(@NonNull RecyclerView rv, int newState) {
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            onScrollEnd();
            if (!rv.canScrollVertically(-1)) {
                onScrollTop();
            }
        }
    }

    @Override
    public void onScrolled(@NonNull RecyclerView rv, int dx, int dy) {
        RecyclerView.LayoutManager lm = rv.getLayoutManager();
        if (dx <= 0 && dy <= 0 || lm == null) {
            return;
        }
        int last = lm instanceof StaggeredGridLayoutManager
                ? ExposureHelper.findStaggeredRange((StaggeredGridLayoutManager) lm)[1]
                : lm instanceof LinearLayoutManager ? ((LinearLayoutManager) lm).findLastVisibleItemPosition() : -1;
        if (last >= 0 && last >= lm.getItemCount() - 1 - getPreloadCount()) {
            onBottomReached();
        }
    }
}
