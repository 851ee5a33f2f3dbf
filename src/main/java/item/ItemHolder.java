package item;

import android.view.View;

import com.bytedance.sdk.dp.proguard.adapter.ItemViewHolder;

/** A row of the author page's lists: its data and layout; binds its view, then hears it is bound. */
public abstract class ItemHolder<T> {

    protected T data;

    public ItemHolder(T data) {
        this.data = data;
    }

    public abstract int getLayoutId();

    public abstract void bindView(View view);

    public abstract void onItemBound(ItemViewHolder holder);
}
