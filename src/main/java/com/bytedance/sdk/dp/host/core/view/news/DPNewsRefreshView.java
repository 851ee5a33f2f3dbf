package com.bytedance.sdk.dp.host.core.view.news;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * The news list's pull-to-refresh header: a line of text over a background colour.
 */
public class DPNewsRefreshView extends TextView {

    public DPNewsRefreshView(Context context) {
        this(context, null);
    }

    public DPNewsRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setTextColor(Color.parseColor("#FF999999"));
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(0, pad, 0, pad);
        setText(com.bytedance.sdk.dp.dpsdk_lite.R$string.ttdp_author_loadmore_yes);
    }

    /** @param colorRes a colour resource id */
    public void setBgColor(int colorRes) {
        setBackgroundColor(getResources().getColor(colorRes));
    }
}
