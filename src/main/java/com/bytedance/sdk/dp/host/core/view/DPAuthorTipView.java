package com.bytedance.sdk.dp.host.core.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One count of the author header: the number over its label (e.g. "1.2万" over "粉丝").
 */
public class DPAuthorTipView extends LinearLayout {

    private final TextView count;
    private final TextView label;

    public DPAuthorTipView(Context context) {
        this(context, null);
    }

    public DPAuthorTipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        count = new TextView(context);
        count.setTextColor(Color.WHITE);
        count.setTextSize(16);
        label = new TextView(context);
        label.setTextColor(Color.parseColor("#99FFFFFF"));
        label.setTextSize(12);
        addView(count);
        addView(label);
    }

    public void setTip(String name, String value) {
        label.setText(name);
        count.setText(value);
    }
}
