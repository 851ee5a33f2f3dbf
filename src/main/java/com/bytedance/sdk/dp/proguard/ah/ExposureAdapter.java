package com.bytedance.sdk.dp.proguard.ah;

import android.support.v7.widget.RecyclerView;

/**
 * A list adapter whose entries the exposure tracker reads by position (getItem).
 */
public abstract class ExposureAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    /** The entry at a position, or null. */
    public abstract Object getItem(int position);
}
