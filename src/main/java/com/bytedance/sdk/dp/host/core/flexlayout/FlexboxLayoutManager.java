package com.bytedance.sdk.dp.host.core.flexlayout;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays a list's items out in rows, left to right, starting a new row when one is full (when
 * wrapping is on): the label cloud of the dislike dialog. M sets wrapping (1 wrap, 0 one row),
 * D the direction (0 left to right, 1 right to left), R how a row is placed (0 start, 1 end,
 * 2 centre).
 */
public class FlexboxLayoutManager extends RecyclerView.LayoutManager {

    private int wrap = 1;
    private int direction;
    private int justify;

    public FlexboxLayoutManager(Context context) {
    }

    public void M(int flexWrap) {
        wrap = flexWrap;
        requestLayout();
    }

    public void D(int flexDirection) {
        direction = flexDirection;
        requestLayout();
    }

    public void R(int justifyContent) {
        justify = justifyContent;
        requestLayout();
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        return true;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int top = getPaddingTop();
        List<View> row = new ArrayList<>();
        int rowWidth = 0;
        int rowHeight = 0;
        for (int i = 0; i < state.getItemCount(); i++) {
            View child = recycler.getViewForPosition(i);
            addView(child);
            measureChildWithMargins(child, 0, 0);
            int w = getDecoratedMeasuredWidth(child);
            if (wrap == 1 && !row.isEmpty() && rowWidth + w > width) {
                placeRow(row, rowWidth, width, top, rowHeight);
                top += rowHeight;
                row.clear();
                rowWidth = 0;
                rowHeight = 0;
            }
            row.add(child);
            rowWidth += w;
            rowHeight = Math.max(rowHeight, getDecoratedMeasuredHeight(child));
        }
        placeRow(row, rowWidth, width, top, rowHeight);
    }

    private void placeRow(List<View> row, int rowWidth, int width, int top, int rowHeight) {
        int free = Math.max(0, width - rowWidth);
        int x = getPaddingLeft() + (justify == 1 ? free : justify == 2 ? free / 2 : 0);
        for (View child : row) {
            int w = getDecoratedMeasuredWidth(child);
            int left = direction == 1 ? getPaddingLeft() + width - (x - getPaddingLeft()) - w : x;
            layoutDecoratedWithMargins(child, left, top, left + w, top + getDecoratedMeasuredHeight(child));
            x += w;
        }
    }
}
