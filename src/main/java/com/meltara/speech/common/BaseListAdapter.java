/*
 * Binds a list of items of type D into rows inflated from one layout resource, with subclasses
 * filling each row in bind. ItemHolder caches child view lookups by id so repeated binds skip
 * findViewById. When an ItemClickListener is set before rows are created, each child whose id was
 * registered through addClickViewIds gets a PhraseClickListener tied to this adapter and its
 * holder, which reads the listener and the items list back from the adapter on tap.
 */
package com.meltara.speech.common;

import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

public abstract class BaseListAdapter<D> extends RecyclerView.Adapter {

    public static class ItemHolder extends RecyclerView.ViewHolder {

        public SparseArray<View> views = new SparseArray<>();

        public ItemHolder(@NonNull View itemView) {
            super(itemView);
        }

        /**
         * Looks the id up once per holder and caches the result; a missing view caches null, so it
         * is searched again on the next call. The cast is unchecked, so asking for the wrong view
         * type fails at the caller's assignment.
         */
        public <V extends View> V getView(@IdRes int id) {
            View view = views.get(id);
            if (view == null) {
                view = itemView.findViewById(id);
                views.put(id, view);
            }
            return (V) view;
        }

        public ItemHolder setText2(@IdRes int id, CharSequence s) {
            TextView textView = getView(id);
            textView.setText(s);
            return this;
        }

        public ItemHolder setGone(@IdRes int id, boolean gone) {
            View view = getView(id);
            view.setVisibility(gone ? View.GONE : View.VISIBLE);
            return this;
        }
    }

    public @LayoutRes int layoutRes;
    public List<D> items;

    /**
     * Insertion-ordered and duplicate-free, so registering the same id twice still attaches only
     * one listener per view.
     */
    public LinkedHashSet<Integer> clickViewIds = new LinkedHashSet<>();
    public ItemClickListener itemClickListener;

    public BaseListAdapter(@LayoutRes int itemRes) {
        this.layoutRes = itemRes;
        items = new ArrayList<>();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        D data = items.get(position);
        bind((ItemHolder) holder, data);
    }

    public abstract void bind(ItemHolder holder, D data);

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        ItemHolder holder = new ItemHolder(inflater.inflate(layoutRes, parent, false));

        // 为 ItemView 的子 View 添加点击事件
        if (itemClickListener != null) {
            // Runs only when a holder is created, so holders created before setItemClickListener
            // keep no click handlers; ids absent from the row layout are skipped.
            for (Integer id : clickViewIds) {
                View view = holder.itemView.findViewById(id);
                if (view != null) {
                    view.setOnClickListener(new PhraseClickListener(this, holder));
                }
            }
        }

        return holder;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Null clears the current list in place; otherwise the given list itself becomes the backing
     * list, so the caller's later changes to it show up here after the next notify.
     */
    public void setItems(List<D> items) {
        if (items == null) {
            this.items.clear();
        } else {
            this.items = items;
        }
        notifyDataSetChanged();
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void addClickViewIds(@IdRes int... ids) {
        for (int id : ids) {
            clickViewIds.add(id);
        }
    }

    public interface ItemClickListener {

    }

}
