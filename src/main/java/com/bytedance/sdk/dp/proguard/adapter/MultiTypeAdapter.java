package com.bytedance.sdk.dp.proguard.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import itemview.BaseItemView;
import itemview.ItemViewFactory;

/**
 * A list of mixed entries: the factory makes one row (BaseItemView) per entry, the row's layout is
 * its view type, and a tap reaches the row first and then the click listener.
 */
public class MultiTypeAdapter extends RecyclerView.Adapter<ItemViewHolder> {

    public interface DataListener {
        void onAdded(int position, int count);

        void onRemoved(int position, int count);
    }

    public interface OnItemClickListener {
        void onItemClick(View view, Object data, ItemViewHolder holder, int position);

        boolean onItemLongClick(View view, Object data, ItemViewHolder holder, int position);
    }

    private final ItemViewFactory factory;
    private final List<Object> dataList = new ArrayList<>();
    private final List<BaseItemView> items = new ArrayList<>();
    private DataListener dataListener;
    private OnItemClickListener clickListener;

    public MultiTypeAdapter(ItemViewFactory factory) {
        this.factory = factory;
    }

    public void setDataListener(DataListener listener) {
        dataListener = listener;
    }

    public void setItemClickListener(OnItemClickListener listener) {
        clickListener = listener;
    }

    public List getDataList() {
        return dataList;
    }

    /** The entry at a position, or null. */
    public Object getData(int position) {
        return position >= 0 && position < dataList.size() ? dataList.get(position) : null;
    }

    public List<BaseItemView> getItems() {
        return items;
    }

    /** Adds the entries that the factory makes a row for, at the end. */
    public void appendData(List list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        int start = dataList.size();
        for (Object o : list) {
            BaseItemView item = factory.createItemView(o);
            if (item != null) {
                dataList.add(o);
                items.add(item);
            }
        }
        int count = dataList.size() - start;
        if (count > 0) {
            notifyItemRangeInserted(start, count);
            if (dataListener != null) {
                dataListener.onAdded(start, count);
            }
        }
    }

    /** The listener hears of the removal while the rows are still there, so it can look at them. */
    public void clearData() {
        int count = dataList.size();
        if (dataListener != null && count > 0) {
            dataListener.onRemoved(0, count);
        }
        dataList.clear();
        items.clear();
        notifyDataSetChanged();
    }

    public void removeData(Object data) {
        int index = dataList.indexOf(data);
        if (index < 0) {
            return;
        }
        dataList.remove(index);
        items.remove(index);
        notifyItemRemoved(index);
        if (dataListener != null) {
            dataListener.onRemoved(index, 1);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).getLayoutId();
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final ItemViewHolder holder, int position) {
        final BaseItemView item = items.get(position);
        item.attach(holder);
        holder.row = item;
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = holder.getAdapterPosition();
                if (pos < 0 || pos >= items.size()) {
                    return;
                }
                items.get(pos).onItemClick(holder, pos);
                if (clickListener != null) {
                    clickListener.onItemClick(v, dataList.get(pos), holder, pos);
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                int pos = holder.getAdapterPosition();
                return clickListener != null && pos >= 0 && pos < items.size()
                        && clickListener.onItemLongClick(v, dataList.get(pos), holder, pos);
            }
        });
    }

    @Override
    public void onViewRecycled(@NonNull ItemViewHolder holder) {
        if (holder.row != null) {
            holder.row.detach(holder);
            holder.row = null;
        }
    }
}
