/*
 * Contract for the content part of a refresh layout. It receives the scroll-boundary rule, the
 * content view and fixed header, and touch events. It reports nested-scrolling and refresh state,
 * and it moves the spinner by an offset with a duration and mode.
 */
package ui.refresh;

import android.animation.ValueAnimator;
import android.support.annotation.NonNull;
import android.view.MotionEvent;
import android.view.View;

/**
 * 刷新布局内核
 */
public interface RefreshKernel {
    void setScrollBoundaryDecider(ScrollBoundaryDecider boundary);

    void setRefreshContent(RefreshLayout refreshLayout, View contentView, View fixedHeader);

    void dispatchTouchEvent(MotionEvent event);

    @NonNull
    View getScrollableView();

    boolean isNestedScrolling();

    boolean isRefreshEnabled();

    void setNestedScrollingEnabled(boolean enabled);

    /**
     * Returns an animator update listener built for the given end value.
     */
    ValueAnimator.AnimatorUpdateListener createAnimatorUpdateListener(final int end);

    void moveSpinner(int offset, int duration, int mode);

    @NonNull
    View getView();
}
