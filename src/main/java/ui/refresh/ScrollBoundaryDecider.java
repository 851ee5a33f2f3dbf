package ui.refresh;

import android.view.View;

/**
 * 滚动边界判断
 */
public interface ScrollBoundaryDecider {

    /**
     * 是否可以向下滚动
     */
    boolean canScrollDown(View view);

    /**
     * 是否可以向上滚动
     */
    boolean canScrollUp(View view);
}
