package base;

import android.view.View;

import com.bytedance.sdk.dp.proguard.av.RowViewHolder;

/** One row of the live/author lists: its data, its layout, and how it binds a row holder. */
public abstract class BaseItemHolder<T> {

    protected T data;

    public BaseItemHolder(T data) {
        this.data = data;
    }

    public T getData() {
        return data;
    }

    public abstract int getLayoutId();

    /** Sizes a new row view before it is bound; rows keep their layout size unless they override. */
    public void adjustItemSize(View itemView) {
    }

    public abstract void bindData(RowViewHolder holder);

    public void onViewRecycled(RowViewHolder holder) {
    }
}
