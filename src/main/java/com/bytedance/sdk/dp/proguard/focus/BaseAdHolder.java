package com.bytedance.sdk.dp.proguard.focus;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.bytedance.sdk.dp.DPWidgetUserProfileParam;
import com.bytedance.sdk.dp.host.core.buhomepage.viewmodel.DPHomePageViewModel;

import java.util.ArrayList;
import java.util.List;

/** A list of the user's home page (its page type): each page of items is appended; the subclass makes and binds the rows. */
public abstract class BaseAdHolder<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected final List<T> items = new ArrayList<>();
    protected final DPHomePageViewModel viewModel;
    protected final DPWidgetUserProfileParam.PageType pageType;

    protected BaseAdHolder(DPHomePageViewModel viewModel, DPWidgetUserProfileParam.PageType pageType) {
        this.viewModel = viewModel;
        this.pageType = pageType;
    }

    protected abstract RecyclerView.ViewHolder createItemHolder(@NonNull ViewGroup parent, int viewType);

    protected abstract void bindItemHolder(@NonNull RecyclerView.ViewHolder holder, int position);

    public void setItems(List<T> data) {
        if (data == null || data.isEmpty()) {
            return;
        }
        int start = items.size();
        items.addAll(data);
        notifyItemRangeInserted(start, data.size());
    }

    public T getItem(int position) {
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindItemHolder(holder, position);
    }
}
