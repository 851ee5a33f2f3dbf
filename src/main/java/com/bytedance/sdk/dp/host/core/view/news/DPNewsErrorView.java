package com.bytedance.sdk.dp.host.core.view.news;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The news list's error or empty page: a tip, and in the error style a retry button.
 */
public class DPNewsErrorView extends LinearLayout {

    private final TextView tip;
    private final TextView retry;

    public DPNewsErrorView(Context context) {
        this(context, null);
    }

    public DPNewsErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        tip = new TextView(context);
        tip.setTextColor(Color.parseColor("#FF666666"));
        addView(tip);
        retry = new TextView(context);
        retry.setText("重试");
        retry.setTextColor(Color.WHITE);
        retry.setBackgroundColor(Color.parseColor("#FF1E88E5"));
        int pad = (int) (8 * getResources().getDisplayMetrics().density);
        retry.setPadding(pad * 2, pad, pad * 2, pad);
        addView(retry);
    }

    public void setTipText(String text) {
        tip.setText(text);
    }

    /** The empty style shows only the tip; the error style adds the retry button. */
    public void setEmptyStyle(boolean empty) {
        retry.setVisibility(empty ? GONE : VISIBLE);
    }

    public void setRetryListener(View.OnClickListener listener) {
        retry.setOnClickListener(listener);
    }
}
