package com.bytedance.sdk.dp.host.core.guide;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;


/** "Double-tap to like": shown over the page for a while, then removed. */
public class DPLikeGuideView extends FrameLayout {

    private long duration = 2500;
    private ViewGroup parentView;

    public DPLikeGuideView(Context context) {
        super(context);
        TextView text = new TextView(context);
        text.setTextColor(Color.WHITE);
        text.setText("双击屏幕点赞");
        addView(text, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setParentView(ViewGroup parent) {
        this.parentView = parent;
    }

    public void show() {
        if (parentView == null || getParent() != null) {
            return;
        }
        parentView.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setVisibility(VISIBLE);
        postDelayed(new Runnable() {
            @Override
            public void run() {
                setVisibility(GONE);
                parentView.removeView(DPLikeGuideView.this);
            }
        }, duration);
    }
}
