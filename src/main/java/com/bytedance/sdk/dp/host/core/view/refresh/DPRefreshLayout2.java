package com.bytedance.sdk.dp.host.core.view.refresh;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The draw page's refresh layout: load, like refresh, can be switched off, and a pull that
 * finds nothing to do tells the slide listener that the top or bottom was reached.
 */
public class DPRefreshLayout2 extends DPRefreshLayout {

    public interface SlideListener {
        void onSlideTop();

        void onSlideBottom();
    }

    private boolean loadEnable = true;
    private SlideListener slideListener;

    public DPRefreshLayout2(Context context) {
        super(context);
    }

    public DPRefreshLayout2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLoadEnable(boolean enable) {
        loadEnable = enable;
    }

    public void setSlideListener(SlideListener listener) {
        slideListener = listener;
    }

    /** The refresh view keeps its own height over the content; no pull distance is added. */
    public void setRefreshHeight(int height) {
    }

    public void setRefreshFixedContent(boolean fixed) {
    }

    @Override
    public void startRefresh() {
        if (slideListener != null) {
            slideListener.onSlideTop();
        }
        super.startRefresh();
    }

    @Override
    public void startLoad() {
        if (slideListener != null) {
            slideListener.onSlideBottom();
        }
        if (loadEnable) {
            super.startLoad();
        }
    }
}
