package com.bytedance.sdk.dp.host.core.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The author page's error page; a tap on it retries.
 */
public class DPAuthorErrorView extends DPErrorView {

    public DPAuthorErrorView(Context context) {
        this(context, null);
    }

    public DPAuthorErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setEmptyStyle(true);
    }
}
