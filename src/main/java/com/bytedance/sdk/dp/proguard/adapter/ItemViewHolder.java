package com.bytedance.sdk.dp.proguard.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

/**
 * The row holder of the module's lists: finds the row's views by id (cached) and sets their text,
 * colour, size, visibility, tag, click and image. It also carries the data bound to the row.
 */
public class ItemViewHolder extends RecyclerView.ViewHolder {

    private final SparseArray<View> views = new SparseArray<>();
    private Object data;
    itemview.BaseItemView row;

    public ItemViewHolder(View itemView) {
        super(itemView);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int id) {
        View view = views.get(id);
        if (view == null) {
            view = itemView.getId() == id ? itemView : itemView.findViewById(id);
            if (view != null) {
                views.put(id, view);
            }
        }
        return (T) view;
    }

    public <T extends View> T findView(int id) {
        return getView(id);
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public ItemViewHolder setText(int id, CharSequence text) {
        TextView view = getView(id);
        if (view != null) {
            view.setText(text);
        }
        return this;
    }

    /** @param sp the size in sp */
    public ItemViewHolder setTextSize(int id, float sp) {
        TextView view = getView(id);
        if (view != null) {
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        }
        return this;
    }

    public ItemViewHolder setTextColor(int id, int color) {
        TextView view = getView(id);
        if (view != null) {
            view.setTextColor(color);
        }
        return this;
    }

    public ItemViewHolder setVisible(int id, boolean visible) {
        View view = getView(id);
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
        return this;
    }

    public ItemViewHolder setTag(int id, Object tag) {
        View view = getView(id);
        if (view != null) {
            view.setTag(tag);
        }
        return this;
    }

    public Object getTag(int id) {
        View view = getView(id);
        return view == null ? null : view.getTag();
    }

    public ItemViewHolder setOnClickListener(int id, View.OnClickListener listener) {
        View view = getView(id);
        if (view != null) {
            view.setOnClickListener(listener);
        }
        return this;
    }

    /** Loads the image at url into the ImageView, decoded at width x height; no url clears it. */
    public ItemViewHolder setImage(int id, String url, int width, int height) {
        ImageView view = getView(id);
        if (view == null) {
            return this;
        }
        if (url == null || url.isEmpty()) {
            view.setImageDrawable(null);
        } else if (width > 0 && height > 0) {
            Glide.with(view).load(url).override(width, height).into(view);
        } else {
            Glide.with(view).load(url).into(view);
        }
        return this;
    }

    public ItemViewHolder loadImage(int id, String url, int width, int height) {
        return setImage(id, url, width, height);
    }
}
