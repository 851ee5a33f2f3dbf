package com.bytedance.sdk.dp.proguard.av;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;

/** The row holder of the live/author lists: finds and caches a row's views, tags them. */
public class RowViewHolder extends RecyclerView.ViewHolder {

    private final SparseArray<View> views = new SparseArray<>();

    public RowViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    /** The row's view with this id. */
    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int id) {
        View view = views.get(id);
        if (view == null) {
            view = itemView.findViewById(id);
            views.put(id, view);
        }
        return (T) view;
    }

    /** Tags the row's view with this id. */
    public RowViewHolder setTag(int id, Object tag) {
        View view = getView(id);
        if (view != null) {
            view.setTag(tag);
        }
        return this;
    }
}
