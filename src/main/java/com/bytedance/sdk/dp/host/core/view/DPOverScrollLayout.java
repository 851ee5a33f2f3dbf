package com.bytedance.sdk.dp.host.core.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A frame around a horizontal list that can be pulled past the list's end: the content follows
 * the finger (negative offset: past the end) and springs back on release. The listener hears the
 * offset while pulling (false) and once more on release (true).
 */
public class DPOverScrollLayout extends FrameLayout {

    public interface ScrollListener {
        void onScroll(int offset, boolean released);
    }

    /** The same listener under a second name. */
    public interface OverScrollListener {
        void onOverScroll(int offset, boolean released);
    }

    private ScrollListener listener;
    private float downX;
    private boolean pulling;

    public DPOverScrollLayout(Context context) {
        this(context, null);
    }

    public DPOverScrollLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollListener(ScrollListener listener) {
        this.listener = listener;
    }

    public void setScrollListener(final OverScrollListener listener) {
        this.listener = listener == null ? null : new ScrollListener() {
            @Override
            public void onScroll(int offset, boolean released) {
                listener.onOverScroll(offset, released);
            }
        };
    }

    private View content() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        View content = content();
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            pulling = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && content != null) {
            pulling = ev.getX() < downX && !content.canScrollHorizontally(1);
        }
        return pulling;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View content = content();
        if (content == null) {
            return false;
        }
        int offset = (int) (ev.getX() - downX) / 2;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                content.setTranslationX(Math.min(0, offset));
                if (listener != null) listener.onScroll(Math.min(0, offset), false);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                content.animate().translationX(0).setDuration(200).start();
                if (listener != null) listener.onScroll(Math.min(0, offset), true);
                pulling = false;
                return true;
            default:
                return true;
        }
    }
}
