package com.bytedance.sdk.dp.proguard.ah;

import android.support.v7.widget.RecyclerView;

/**
 * A list adapter whose entries the exposure tracker reads by position (l).
 */
public abstract class a_2<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    /** The entry at a position, or null. */
    public abstract Object l(int position);
}
