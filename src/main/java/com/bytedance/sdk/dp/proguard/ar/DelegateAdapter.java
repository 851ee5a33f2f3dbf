package com.bytedance.sdk.dp.proguard.ar;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import recycler.ItemViewDelegate;

/**
 * A list adapter whose rows are drawn by delegates (createDelegates() gives them): the first
 * delegate that matches an entry makes and binds its row.
 */
public abstract class DelegateAdapter extends RecyclerView.Adapter<com.bytedance.sdk.dp.proguard.as.DelegateViewHolder> {

    /** Data changes: all changed, entries added, entries removed. */
    public interface OnDataChangeListener {
        void onChanged();

        void onItemRangeInserted(int positionStart, int itemCount);

        void onItemRangeRemoved(int positionStart, int itemCount);
    }

    /** Row taps: a click, a long click (true when handled). */
    public interface OnItemClickListener {
        void onItemClick(View view, Object item, com.bytedance.sdk.dp.proguard.as.DelegateViewHolder holder, int position);

        boolean onItemLongClick(View view, Object item, com.bytedance.sdk.dp.proguard.as.DelegateViewHolder holder, int position);
    }

    protected final Context context;
    private final List<Object> items = new ArrayList<>();
    private final List<? extends ItemViewDelegate> delegates;
    private OnDataChangeListener dataListener;
    private OnItemClickListener clickListener;

    public DelegateAdapter(Context context) {
        this.context = context;
        List<? extends ItemViewDelegate> list = createDelegates();
        delegates = list == null ? new ArrayList<ItemViewDelegate>() : list;
    }

    /** The delegates, in the order they are tried. */
    protected abstract List<? extends ItemViewDelegate> createDelegates();

    public void setOnDataChangeListener(OnDataChangeListener listener) {
        dataListener = listener;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        clickListener = listener;
    }

    public List<Object> getItems() {
        return items;
    }

    public void addItems(List<?> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        int start = items.size();
        items.addAll(list);
        notifyItemRangeInserted(start, list.size());
        if (dataListener != null) dataListener.onItemRangeInserted(start, list.size());
    }

    public void insert(int position, Object item) {
        int pos = Math.max(0, Math.min(position, items.size()));
        items.add(pos, item);
        notifyItemInserted(pos);
        if (dataListener != null) dataListener.onItemRangeInserted(pos, 1);
    }

    public void removeAt(int position) {
        if (position < 0 || position >= items.size()) {
            return;
        }
        items.remove(position);
        notifyItemRemoved(position);
        if (dataListener != null) dataListener.onItemRangeRemoved(position, 1);
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
        if (dataListener != null) dataListener.onChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        Object item = items.get(position);
        for (int i = 0; i < delegates.size(); i++) {
            if (delegates.get(i).matches(item, position)) {
                return i;
            }
        }
        return -1;
    }

    @NonNull
    @Override
    public com.bytedance.sdk.dp.proguard.as.DelegateViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Object view = viewType < 0 ? null : delegates.get(viewType).createView();
        View itemView;
        if (view instanceof View) {
            itemView = (View) view;
        } else if (view instanceof Integer) {
            itemView = LayoutInflater.from(parent.getContext()).inflate((Integer) view, parent, false);
        } else {
            itemView = new View(parent.getContext());
        }
        return new com.bytedance.sdk.dp.proguard.as.DelegateViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull final com.bytedance.sdk.dp.proguard.as.DelegateViewHolder holder, int position) {
        int type = getItemViewType(position);
        if (type < 0) {
            return;
        }
        delegates.get(type).bindView(holder, items.get(position), position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = holder.getAdapterPosition();
                if (clickListener != null && pos >= 0 && pos < items.size()) {
                    clickListener.onItemClick(v, items.get(pos), holder, pos);
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                int pos = holder.getAdapterPosition();
                return clickListener != null && pos >= 0 && pos < items.size()
                        && clickListener.onItemLongClick(v, items.get(pos), holder, pos);
            }
        });
    }

    /** The entry at a position, or null. */
    public Object getItem(int position) {
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }
}
