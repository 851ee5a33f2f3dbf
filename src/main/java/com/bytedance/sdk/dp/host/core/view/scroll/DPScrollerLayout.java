package com.bytedance.sdk.dp.host.core.view.scroll;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * The author page's outer scroller (header, strip and feed scroll as one): tells its listener each
 * vertical move, and whether it reached the bottom.
 */
public class DPScrollerLayout extends ScrollView {

    public interface VerticalScrollListener {
        void onVerticalScrollChanged(View who, int t, int oldt, int scrollState);
    }

    private VerticalScrollListener listener;

    public DPScrollerLayout(Context context) {
        super(context);
    }

    public DPScrollerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnVerticalScrollChangeListener(VerticalScrollListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (listener != null) {
            listener.onVerticalScrollChanged(this, t, oldt, 0);
        }
    }

    public boolean isAtBottom() {
        return !canScrollVertically(1);
    }

    /** Lays the content out again after its height changed. */
    public void refresh() {
        requestLayout();
    }
}
