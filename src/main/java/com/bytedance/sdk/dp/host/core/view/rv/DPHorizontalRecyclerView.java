package com.bytedance.sdk.dp.host.core.view.rv;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * The video card's horizontal list.
 */
public class DPHorizontalRecyclerView extends RecyclerView {

    public DPHorizontalRecyclerView(Context context) {
        super(context);
    }

    public DPHorizontalRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
