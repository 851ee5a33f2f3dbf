package com.bytedance.sdk.dp.host.core.view.dislike;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * The dislike popup's content: one "不感兴趣" button; a tap tells the callback.
 */
public class DPDislikeRelativeLayout extends RelativeLayout {

    public interface DislikeCallback {
        void call();
    }

    /** The callback under a second name. */
    public interface DislikeListener {
        void call();
    }

    final TextView button;

    public DPDislikeRelativeLayout(Context context) {
        this(context, null);
    }

    public DPDislikeRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.WHITE);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        button = new TextView(context);
        button.setText(com.bytedance.sdk.dp.dpsdk_lite.R$string.ttdp_dislike_index_dislike_text);
        button.setTextColor(Color.parseColor("#FF222222"));
        button.setGravity(Gravity.CENTER);
        button.setPadding(pad * 2, pad, pad * 2, pad);
        addView(button);
    }
}
