package z3;

import com.bytedance.sdk.dp.proguard.av.RowViewHolder;

/** A row of the author's mix strip: binding it binds its title. */
public abstract class BaseItemHolder<T> extends base.BaseItemHolder<T> {

    public BaseItemHolder(T data) {
        super(data);
    }

    @Override
    public void bindData(RowViewHolder holder) {
        bindTitle(holder);
    }

    public abstract void bindTitle(RowViewHolder holder);
}
