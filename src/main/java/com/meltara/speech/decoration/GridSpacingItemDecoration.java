/*
 * Sets RecyclerView item offsets. space is the gap between neighbours along a line and is split
 * into halves. spacingVertical is the gap between rows, and the edge values are outer margins.
 * getItemOffsets chooses by layout manager and orientation. Vertical grids use
 * applyHorizontalAvgOffsets, horizontal grids use applyVerticalAvgOffsets, and linear lists use
 * applyVerticalOffsets or applyHorizontalOffsets. Staggered grids keep the zero offsets set by
 * super.
 */
package com.meltara.speech.decoration;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

/**
 * 描述：设置分隔线大小
 */
public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Each neighbour takes space / 2 with integer division, so an odd gap loses a pixel: space 5
     * gives 2 + 2.
     */
    public int space;
    /**
     * Top offset of every row except the first, which takes edgeTop instead.
     */
    public int spacingVertical;
    public int edgeRight;
    public int edgeLeft;
    public int edgeTop;
    public int edgeBottom;

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        //获取View的position 为第几个child
        int itemPosition = parent.getChildAdapterPosition(view);
        // Assumes an adapter is attached; the item count feeds every first and last test below.
        int itemCount = parent.getAdapter().getItemCount();
        if (parent.getLayoutManager() instanceof GridLayoutManager) {
            GridLayoutManager gridLayoutManager = (GridLayoutManager) parent.getLayoutManager();
            int spanCount = gridLayoutManager.getSpanCount();
            if (GridLayoutManager.VERTICAL == gridLayoutManager.getOrientation()) {
                //水平方向平分处理
                applyHorizontalAvgOffsets(outRect, itemPosition, spanCount, itemCount);
            } else if (GridLayoutManager.HORIZONTAL == gridLayoutManager.getOrientation()) {
                //垂直方向处理
                applyVerticalAvgOffsets(outRect, itemPosition, spanCount, itemCount);
            }
        } else if (parent.getLayoutManager() instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) parent.getLayoutManager();
            if (LinearLayoutManager.VERTICAL == linearLayoutManager.getOrientation()) {
                applyVerticalOffsets(outRect, itemPosition, itemCount);
            } else if (linearLayoutManager.getOrientation() == LinearLayoutManager.HORIZONTAL) {
                applyHorizontalOffsets(outRect, itemPosition, itemCount);
            }
        } else if (parent.getLayoutManager() instanceof StaggeredGridLayoutManager) {


        }
    }

    private void applyVerticalAvgOffsets(Rect outRect, int position, int spanCount, int itemCount) {
        //列数（横向网格中 line 为列，column 为行）
        int totalLine = itemCount / spanCount + (itemCount % spanCount == 0 ? 0 : 1);
        int line = position / spanCount;
        int column = (position + 1) % spanCount;

        //只有一行时按水平列表处理
        if (spanCount == 1) {
            applyHorizontalOffsets(outRect, position, itemCount);
            return;
        }
        // Only the first column touches edgeLeft and only the last column touches edgeRight; inner
        // sides get half the gap.
        int left = line == 0 ? edgeLeft : space / 2;
        int right = line == totalLine - 1 ? edgeRight : space / 2;
        // column 1 is the first slot of a span and 0 is the last; with spanCount 2 every item is
        // one of the two.
        if (column == 1) {
            //第一行
            outRect.set(left, edgeTop, right, 0);
        } else if (column == 0) {
            //最后一行
            outRect.set(left, spacingVertical, right, edgeBottom);
        } else {
            //中间行
            outRect.set(left, spacingVertical, right, 0);
        }
    }

    private void applyHorizontalAvgOffsets(Rect outRect, int position, int spanCount, int itemCount) {
        int totalLine = itemCount / spanCount + (itemCount % spanCount == 0 ? 0 : 1);
        int line = position / spanCount;
        int column = (position + 1) % spanCount;

        //只有一列时按垂直列表处理
        if (spanCount == 1) {
            applyVerticalOffsets(outRect, position, itemCount);
            return;
        }

        // Bottom offset is edgeBottom only on the last row, so a grid with a single row gets both
        // edgeTop and edgeBottom.
        if (column == 1) {
            //水平方向第一列
            if (line == 0) {
                //水平方向第一列 第一行
                outRect.set(edgeLeft, edgeTop, space / 2, (line == totalLine - 1) ? edgeBottom : 0);
            } else {
                //水平方向第一列 非第一行
                outRect.set(edgeLeft, spacingVertical, space / 2, (line == totalLine - 1) ? edgeBottom : 0);
            }
        } else if (column == 0) {
            //水平方向 最后一列
            if (line == 0) {
                outRect.set(space / 2, edgeTop, edgeRight, (line == totalLine - 1) ? edgeBottom : 0);
            } else {
                //水平方向最后一列 非第一行
                outRect.set(space / 2, spacingVertical, edgeRight, (line == totalLine - 1) ? edgeBottom : 0);
            }
        } else {
            if (line == 0) {
                //中间列 第一行
                outRect.set(space / 2, edgeTop, space / 2, (line == totalLine - 1) ? edgeBottom : 0);
            } else {
                //中间列 非第一行
                outRect.set(space / 2, spacingVertical, space / 2, (line == totalLine - 1) ? edgeBottom : 0);
            }
        }

    }

    public GridSpacingItemDecoration(int space, int spacingVertical, int edgeLeft, int edgeTop, int edgeRight, int edgeBottom) {
        this.space = space;
        this.spacingVertical = spacingVertical;
        this.edgeLeft = edgeLeft;
        this.edgeTop = edgeTop;
        this.edgeRight = edgeRight;
        this.edgeBottom = edgeBottom;
    }

    /**
     * First item gets edgeLeft and last gets edgeRight, with half gaps between. Top and bottom
     * always take the edge margins. Also used for horizontal grids with spanCount 1.
     */
    public final void applyHorizontalOffsets(Rect outRect, int itemPosition, int itemCount) {
        int leftOffset;
        if (itemCount != 1) {
            if (itemPosition == 0) {
                leftOffset = edgeLeft;
                outRect.set(leftOffset, edgeTop, space / 2, edgeBottom);
            } else if (itemPosition == itemCount - 1) {
                outRect.set(space / 2, edgeTop, edgeRight, edgeBottom);
            } else {
                leftOffset = space / 2;
                outRect.set(leftOffset, edgeTop, leftOffset, edgeBottom);
            }
        } else {
            // A single item uses edgeLeft on the left and edgeRight on the right.
            outRect.set(edgeLeft, edgeTop, edgeRight, edgeBottom);
        }
    }

    /**
     * A single item matches position 0 first, so it gets edgeTop and a bottom of 0 rather than
     * edgeBottom.
     */
    public final void applyVerticalOffsets(Rect outRect, int itemPosition, int itemCount) {
        if (itemPosition == 0) {
            outRect.set(edgeLeft, edgeTop, edgeRight, 0);
        } else if (itemPosition == itemCount - 1) {
            outRect.set(edgeLeft, spacingVertical, edgeRight, edgeBottom);
        } else {
            outRect.set(edgeLeft, spacingVertical, edgeRight, 0);
        }
    }
}
