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
 * A list adapter whose rows are drawn by delegates (b() gives them): the first delegate that
 * matches an entry makes and binds its row. The short names are its callers':
 * o() the entries, m() add entries, insert() one entry, p() remove at, q() clear,
 * f() the data listener, g() the click listener.
 */
public abstract class a_2 extends RecyclerView.Adapter<com.bytedance.sdk.dp.proguard.as.a_2> {

    /** Data changes: a() all changed, a(start, count) added, b(start, count) removed. */
    public interface c_2 {
        void a();

        void a(int positionStart, int itemCount);

        void b(int positionStart, int itemCount);
    }

    /** Row taps: a() a click, b() a long click (true when handled). */
    public interface d_2 {
        void a(View view, Object item, com.bytedance.sdk.dp.proguard.as.a_2 holder, int position);

        boolean b(View view, Object item, com.bytedance.sdk.dp.proguard.as.a_2 holder, int position);
    }

    protected final Context context;
    private final List<Object> items = new ArrayList<>();
    private final List<? extends ItemViewDelegate> delegates;
    private c_2 dataListener;
    private d_2 clickListener;

    public a_2(Context context) {
        this.context = context;
        List<? extends ItemViewDelegate> list = b();
        delegates = list == null ? new ArrayList<ItemViewDelegate>() : list;
    }

    /** The delegates, in the order they are tried. */
    protected abstract List<? extends ItemViewDelegate> b();

    public void f(c_2 listener) {
        dataListener = listener;
    }

    public void g(d_2 listener) {
        clickListener = listener;
    }

    public List<Object> o() {
        return items;
    }

    public void m(List<?> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        int start = items.size();
        items.addAll(list);
        notifyItemRangeInserted(start, list.size());
        if (dataListener != null) dataListener.a(start, list.size());
    }

    public void insert(int position, Object item) {
        int pos = Math.max(0, Math.min(position, items.size()));
        items.add(pos, item);
        notifyItemInserted(pos);
        if (dataListener != null) dataListener.a(pos, 1);
    }

    public void p(int position) {
        if (position < 0 || position >= items.size()) {
            return;
        }
        items.remove(position);
        notifyItemRemoved(position);
        if (dataListener != null) dataListener.b(position, 1);
    }

    public void q() {
        items.clear();
        notifyDataSetChanged();
        if (dataListener != null) dataListener.a();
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
    public com.bytedance.sdk.dp.proguard.as.a_2 onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Object view = viewType < 0 ? null : delegates.get(viewType).createView();
        View itemView;
        if (view instanceof View) {
            itemView = (View) view;
        } else if (view instanceof Integer) {
            itemView = LayoutInflater.from(parent.getContext()).inflate((Integer) view, parent, false);
        } else {
            itemView = new View(parent.getContext());
        }
        return new com.bytedance.sdk.dp.proguard.as.a_2(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull final com.bytedance.sdk.dp.proguard.as.a_2 holder, int position) {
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
                    clickListener.a(v, items.get(pos), holder, pos);
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                int pos = holder.getAdapterPosition();
                return clickListener != null && pos >= 0 && pos < items.size()
                        && clickListener.b(v, items.get(pos), holder, pos);
            }
        });
    }

    /** The entry at a position, or null. */
    public Object l(int position) {
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }
}
