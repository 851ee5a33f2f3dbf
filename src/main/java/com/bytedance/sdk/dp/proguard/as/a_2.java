package com.bytedance.sdk.dp.proguard.as;

import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.bytedance.sdk.dp.proguard.adapter.ItemViewHolder;

/**
 * The row holder of the delegate adapter (proguard.ar.DelegateAdapter): an ItemViewHolder under the short
 * names its delegates call (b: find a view, h: text, i: image, c: text size in px).
 */
public class a_2 extends ItemViewHolder {

    public a_2(View itemView) {
        super(itemView);
    }

    public View b(int id) {
        return getView(id);
    }

    public a_2 h(int id, CharSequence text) {
        setText(id, text);
        return this;
    }

    public a_2 i(int id, String url, int width, int height) {
        setImage(id, url, width, height);
        return this;
    }

    public a_2 c(int id, float px) {
        TextView view = getView(id);
        if (view != null) {
            view.setTextSize(TypedValue.COMPLEX_UNIT_PX, px);
        }
        return this;
    }
}
