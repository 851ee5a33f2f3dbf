package com.bytedance.sdk.dp.host.core.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;


/** The first-visit guide of the draw page: "swipe up for more", over the page until tapped. */
public class DPDrawGuideView extends FrameLayout {

    public interface Listener {
        void onShown();
    }

    private Listener listener;

    public DPDrawGuideView(Context context) {
        super(context);
        setBackgroundColor(0x99000000);
        TextView text = new TextView(context);
        text.setTextColor(Color.WHITE);
        text.setText("上滑查看更多视频");
        addView(text, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getParent() instanceof ViewGroup) {
                    ((ViewGroup) getParent()).removeView(DPDrawGuideView.this);
                }
            }
        });
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void show(boolean show, ViewGroup parent) {
        if (!show || parent == null) {
            return;
        }
        parent.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        helper.GuideStore.getInstance().markDrawGuideShown();
        if (listener != null) {
            listener.onShown();
        }
    }
}
