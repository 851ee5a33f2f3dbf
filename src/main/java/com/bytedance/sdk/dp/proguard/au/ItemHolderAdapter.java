package com.bytedance.sdk.dp.proguard.au;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import base.BaseItemHolder;
import recycler.HolderFactory;

/** The adapter of the live/author lists: one row (made by the factory) per data item. */
public class ItemHolderAdapter extends RecyclerView.Adapter<com.bytedance.sdk.dp.proguard.av.RowViewHolder> {

    private final HolderFactory factory;
    protected final List<Object> dataList = new ArrayList<>();
    private final List<BaseItemHolder> rows = new ArrayList<>();

    public ItemHolderAdapter(@NonNull HolderFactory factory) {
        this.factory = factory;
    }

    /** The position of a data item, -1 when it is not in the list. */
    public int indexOf(Object data) {
        return dataList.indexOf(data);
    }

    /** Shows these items in place of the list's. */
    public void setItems(List<?> items) {
        dataList.clear();
        rows.clear();
        if (items != null) {
            dataList.addAll(items);
        }
        notifyDataSetChanged();
    }

    /** Appends items. */
    public void addItems(List<?> items) {
        int start = dataList.size();
        dataList.addAll(items);
        notifyItemRangeInserted(start, items.size());
    }

    /** Removes a data item and its row. */
    public void removeItem(Object data) {
        int i = dataList.indexOf(data);
        if (i >= 0) {
            dataList.remove(i);
            if (i < rows.size()) {
                rows.remove(i);
            }
            notifyItemRemoved(i);
        }
    }

    private BaseItemHolder row(int position) {
        while (rows.size() <= position) {
            rows.add(factory.createHolder(dataList.get(rows.size())));
        }
        return rows.get(position);
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        return row(position).getLayoutId();
    }

    @NonNull
    @Override
    public com.bytedance.sdk.dp.proguard.av.RowViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        return new com.bytedance.sdk.dp.proguard.av.RowViewHolder(view);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(@NonNull com.bytedance.sdk.dp.proguard.av.RowViewHolder holder, int position) {
        BaseItemHolder row = row(position);
        row.adjustItemSize(holder.itemView);
        row.bindData(holder);
        holder.itemView.setTag(row);
    }

    @Override
    public void onViewRecycled(@NonNull com.bytedance.sdk.dp.proguard.av.RowViewHolder holder) {
        Object row = holder.itemView.getTag();
        if (row instanceof BaseItemHolder) {
            ((BaseItemHolder) row).onViewRecycled(holder);
        }
    }
}
