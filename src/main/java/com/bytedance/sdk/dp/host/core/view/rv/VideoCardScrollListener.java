package com.bytedance.sdk.dp.host.core.view.rv;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * The video card's scroll listener. onLastColumnMoved(x, released): while the last column is in
 * view, its left edge x, while dragging (false) and when the finger lets go (true).
 * onScrollStopped(towardTail, position): when the list stops, the first visible position and
 * whether the last move went toward the end.
 */
public class VideoCardScrollListener extends RecyclerView.OnScrollListener {

    private boolean dragging;
    private int lastDx;

    protected void onLastColumnMoved(int x, boolean released) {
    }

    protected void onScrollStopped(boolean towardTail, int position) {
    }

    private View lastColumn(RecyclerView rv) {
        RecyclerView.LayoutManager lm = rv.getLayoutManager();
        if (!(lm instanceof LinearLayoutManager) || lm.getItemCount() == 0) {
            return null;
        }
        LinearLayoutManager llm = (LinearLayoutManager) lm;
        return llm.findLastVisibleItemPosition() == lm.getItemCount() - 1
                ? llm.findViewByPosition(lm.getItemCount() - 1) : null;
    }

    @Override
    public void onScrollStateChanged(@NonNull RecyclerView rv, int newState) {
        if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
            dragging = true;
            return;
        }
        if (dragging) {
            dragging = false;
            View last = lastColumn(rv);
            if (last != null) {
                onLastColumnMoved(last.getLeft(), true);
            }
        }
        if (newState == RecyclerView.SCROLL_STATE_IDLE && rv.getLayoutManager() instanceof LinearLayoutManager) {
            onScrollStopped(lastDx > 0, ((LinearLayoutManager) rv.getLayoutManager()).findFirstVisibleItemPosition());
        }
    }

    @Override
    public void onScrolled(@NonNull RecyclerView rv, int dx, int dy) {
        if (dx != 0) {
            lastDx = dx;
        }
        View last = lastColumn(rv);
        if (last != null && dragging) {
            onLastColumnMoved(last.getLeft(), false);
        }
    }
}
