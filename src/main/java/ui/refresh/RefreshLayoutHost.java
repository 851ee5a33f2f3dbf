/*
 * Configuration side of a refresh layout. It exposes the underlying ViewGroup and chainable
 * switches for over-scroll, drag rate and load-more.
 */
package ui.refresh;

import android.support.annotation.FloatRange;
import android.support.annotation.NonNull;
import android.view.ViewGroup;

/**
 * description ：RefreshLayout功能配置
 */
public interface RefreshLayoutHost {

    /**
     * Returns the ViewGroup that backs the layout.
     */
    @NonNull
    ViewGroup getLayout();

    RefreshLayoutHost setEnableOverScroll(boolean enable);

    // 拖动比率
    RefreshLayoutHost setDragRate(@FloatRange(from = 1.0f, to = 10.0f) float rate);

    // 是否启用加载更多功能
    RefreshLayoutHost setEnableLoadMore(boolean enable);

}
