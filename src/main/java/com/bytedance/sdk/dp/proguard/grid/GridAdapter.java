package com.bytedance.sdk.dp.proguard.grid;

import com.bytedance.sdk.dp.proguard.adapter.MultiTypeAdapter;

import itemview.BaseItemView;
import itemview.ItemViewFactory;

/** The author page's list while the author is blocked: it takes no rows, so none of the author's videos show. */
public class GridAdapter extends MultiTypeAdapter {

    public GridAdapter() {
        super(new ItemViewFactory() {
            @Override
            public BaseItemView<?> createItemView(Object data) {
                return null;
            }
        });
    }
}
