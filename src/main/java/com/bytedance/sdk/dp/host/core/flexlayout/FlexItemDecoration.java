package com.bytedance.sdk.dp.host.core.flexlayout;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Space between the items of a FlexboxLayoutManager: the drawable's intrinsic width after each
 * item and its intrinsic height below it.
 */
public class FlexItemDecoration extends RecyclerView.ItemDecoration {

    private Drawable drawable;

    public FlexItemDecoration(Context context) {
    }

    public void setDrawable(Drawable drawable) {
        this.drawable = drawable;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (drawable != null) {
            outRect.set(0, 0, Math.max(0, drawable.getIntrinsicWidth()), Math.max(0, drawable.getIntrinsicHeight()));
        }
    }
}
