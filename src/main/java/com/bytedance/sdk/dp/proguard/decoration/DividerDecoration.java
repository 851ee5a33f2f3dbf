package com.bytedance.sdk.dp.proguard.decoration;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Lines between the rows of a vertical list: each row is followed by a gap of {@code space} px
 * (at least the line) with a line of {@code size} px drawn in {@code color}, inset by the margins.
 * The first and last rows can be left out.
 */
public class DividerDecoration extends RecyclerView.ItemDecoration {

    private final int size;
    private final int space;
    private final Paint paint = new Paint();
    private int marginLeft;
    private int marginRight;
    private boolean drawFirst = true;
    private boolean drawLast = true;

    public DividerDecoration(int size) {
        this(size, size, 0xFFEEEEEE);
    }

    public DividerDecoration(int size, int space, int color) {
        this.size = size;
        this.space = Math.max(size, space);
        paint.setColor(color);
    }

    public void setMarginLeft(int px) {
        marginLeft = px;
    }

    public void setMarginRight(int px) {
        marginRight = px;
    }

    public void setColor(int color) {
        paint.setColor(color);
    }

    /** Whether a gap is left above the first row. */
    public void setDrawFirst(boolean draw) {
        drawFirst = draw;
    }

    /** Whether a gap is left below the last row. */
    public void setDrawLast(boolean draw) {
        drawLast = draw;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int pos = parent.getChildAdapterPosition(view);
        int count = state.getItemCount();
        outRect.top = pos == 0 && drawFirst ? space : 0;
        outRect.bottom = pos == count - 1 && !drawLast ? 0 : space;
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int left = parent.getPaddingLeft() + marginLeft;
        int right = parent.getWidth() - parent.getPaddingRight() - marginRight;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int top = child.getBottom() + (space - size) / 2;
            c.drawRect(left, top, right, top + size, paint);
        }
    }
}
