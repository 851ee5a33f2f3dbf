package com.bytedance.sdk.dp.host.core.view;

import android.content.Context;
import android.util.AttributeSet;

import com.bytedance.sdk.dp.host.core.view.news.DPNewsErrorView;

/**
 * The player's and grid's error page: a tip and a retry button, shown or hidden as a whole.
 */
public class DPErrorView extends DPNewsErrorView {

    public DPErrorView(Context context) {
        this(context, null);
    }

    public DPErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTipText(context.getString(com.bytedance.sdk.dp.dpsdk_lite.R$string.ttdp_str_network_error_retry));
        setVisibility(GONE);
    }

    public void show(boolean shown) {
        setVisibility(shown ? VISIBLE : GONE);
    }

    public void setErrorShown(boolean shown) {
        show(shown);
    }
}
