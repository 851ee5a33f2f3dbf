package com.evsanix.xclxx.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * The scroll view of the help-campaign screen (activity_baiyuan); its inner lists decide through
 * requestDisallowInterceptTouchEvent whether it may take a drag.
 */
public class CustomScrollView extends ScrollView {
    public CustomScrollView(Context context) {
        super(context);
    }

    public CustomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
