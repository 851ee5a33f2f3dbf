package com.bytedance.sdk.dp.proguard.as;

import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.bytedance.sdk.dp.proguard.adapter.ItemViewHolder;

/**
 * The row holder of the delegate adapter (proguard.ar.DelegateAdapter): an ItemViewHolder with
 * the calls its delegates make (find a view, text, image, text size in px).
 */
public class DelegateViewHolder extends ItemViewHolder {

    public DelegateViewHolder(View itemView) {
        super(itemView);
    }

    public View view(int id) {
        return getView(id);
    }

    public DelegateViewHolder putText(int id, CharSequence text) {
        setText(id, text);
        return this;
    }

    public DelegateViewHolder putImage(int id, String url, int width, int height) {
        setImage(id, url, width, height);
        return this;
    }

    public DelegateViewHolder setTextSizePx(int id, float px) {
        TextView view = getView(id);
        if (view != null) {
            view.setTextSize(TypedValue.COMPLEX_UNIT_PX, px);
        }
        return this;
    }
}
