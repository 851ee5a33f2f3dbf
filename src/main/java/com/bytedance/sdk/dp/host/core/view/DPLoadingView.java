package com.bytedance.sdk.dp.host.core.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A spinner with a loading text, shown while a list makes its first request.
 */
public class DPLoadingView extends LinearLayout {

    private final TextView text;

    public DPLoadingView(Context context) {
        this(context, null);
    }

    public DPLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        addView(new ProgressBar(context));
        text = new TextView(context);
        text.setText(com.bytedance.sdk.dp.dpsdk_lite.R$string.ttdp_author_loadmore_yes);
        text.setTextColor(Color.parseColor("#FF999999"));
        addView(text);
    }

    public void setTextSize(int unit, float size) {
        text.setTextSize(unit, size);
    }
}
