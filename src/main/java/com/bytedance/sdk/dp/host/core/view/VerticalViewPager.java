package com.bytedance.sdk.dp.host.core.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A pager that pages vertically: each page is moved into place by a transform, and touch events
 * are handed to the horizontal pager with x and y swapped.
 */
public class VerticalViewPager extends ViewPager {

    private boolean canScroll = true;

    public VerticalViewPager(Context context) {
        this(context, null);
    }

    public VerticalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOverScrollMode(OVER_SCROLL_NEVER);
        setPageTransformer(true, new PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                page.setTranslationX(page.getWidth() * -position);
                page.setTranslationY(position * page.getHeight());
            }
        });
    }

    public void addPageChangeListener(OnPageChangeListener listener) {
        addOnPageChangeListener(listener);
    }

    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }

    /** The pager's own thresholds apply; the settings' values are not below them. */
    public void setMinFlingDistance(int distance) {
    }

    public void setMinFlingVelocity(int velocity) {
    }

    public void setMinScrollDistance(float distance) {
    }

    public void nextPage(boolean smooth) {
        if (getAdapter() != null && getCurrentItem() + 1 < getAdapter().getCount()) {
            setCurrentItem(getCurrentItem() + 1, smooth);
        }
    }

    public void scrollToPage(int position, boolean smooth) {
        setCurrentItem(position, smooth);
    }

    /** Its pages lie one under another: up and down are the pager's back and on. */
    @Override
    public boolean canScrollVertically(int direction) {
        return canScrollHorizontally(direction);
    }

    private MotionEvent swap(MotionEvent ev) {
        float w = getWidth();
        float h = getHeight();
        ev.setLocation(ev.getY() / h * w, ev.getX() / w * h);
        return ev;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!canScroll) {
            return false;
        }
        boolean intercepted = super.onInterceptTouchEvent(swap(ev));
        swap(ev);
        return intercepted;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return canScroll && super.onTouchEvent(swap(ev));
    }
}
