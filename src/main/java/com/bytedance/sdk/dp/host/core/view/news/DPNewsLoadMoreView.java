package com.bytedance.sdk.dp.host.core.view.news;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The news list's load-more footer (layout ttdp_news_loadmore_view).
 */
public class DPNewsLoadMoreView extends LinearLayout {

    public DPNewsLoadMoreView(Context context) {
        this(context, null);
    }

    public DPNewsLoadMoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
