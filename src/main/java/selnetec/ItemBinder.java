package selnetec;

import android.view.ViewGroup;

import com.bytedance.sdk.dp.proguard.adapter.ItemViewHolder;

/** Makes and binds the views of one row type of the grid; {@code parent} is the grid's list. */
abstract class ItemBinder {

    protected ViewGroup parent;

    public abstract Object createView();

    public void bindView(ItemViewHolder holder, Object item, int position) {
    }
}
