package recycler;

import com.bytedance.sdk.dp.proguard.as.DelegateViewHolder;

/**
 * One kind of row of the delegate adapter (proguard.ar.DelegateAdapter): it says which entries it shows,
 * makes the row's view (a layout id or a View) and binds an entry into it.
 */
public abstract class ItemViewDelegate {

    public abstract boolean matches(Object data, int position);

    /** A layout id (Integer) or a View. */
    public abstract Object createView();

    public abstract void bindView(DelegateViewHolder holder, Object data, int position);
}
