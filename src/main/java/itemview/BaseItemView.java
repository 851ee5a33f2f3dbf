package itemview;

import android.view.View;

import com.bytedance.sdk.dp.proguard.adapter.ItemViewHolder;

/**
 * One row of a MultiTypeAdapter list: it names its layout and binds its data into the row's
 * holder. Subclasses read the data as {@code item} or {@code data}; {@code bound} tells whether the
 * row's holder now shows another row's data.
 */
public abstract class BaseItemView<T> {

    protected T item;
    protected T data;
    protected boolean bound;

    public BaseItemView(T data) {
        this.item = data;
        this.data = data;
    }

    public T getData() {
        return data;
    }

    /** The row's layout; rows with one layout share recycled holders. */
    public abstract int getLayoutId();

    /** Called on the row's view before each bind (margins and other per-row setup). */
    public void initView(View view) {
    }

    public void applyMargins(View itemView) {
    }

    public void bind(ItemViewHolder holder) {
    }

    public void bindView(ItemViewHolder holder) {
    }

    public void unbind(ItemViewHolder holder) {
    }

    public void unbindView(ItemViewHolder holder) {
    }

    public void onItemClick(ItemViewHolder holder, int position) {
    }

    public void attach(ItemViewHolder holder) {
        bound = false;
        holder.setData(data);
        initView(holder.itemView);
        applyMargins(holder.itemView);
        bind(holder);
        bindView(holder);
    }

    public void detach(ItemViewHolder holder) {
        bound = true;
        unbind(holder);
        unbindView(holder);
    }
}
