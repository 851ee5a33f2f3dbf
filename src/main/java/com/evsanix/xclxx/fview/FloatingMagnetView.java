package com.evsanix.xclxx.fview;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import floating.FloatClickListener;

/**
 * The floating button: a frame around the layout it shows. A tap reports onClick; when draggable,
 * a drag moves it, and on release it sticks to the nearer side edge (keeping the edge margin) and
 * reports its new position.
 */
public class FloatingMagnetView extends FrameLayout {
    private FloatClickListener listener;
    private boolean draggable = true;
    private boolean stickToEdge;
    private int edgeMargin;
    private float downX, downY;
    private int startLeft, startTop;
    private boolean dragging;
    private final int touchSlop;

    public FloatingMagnetView(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setClickable(true);
    }

    public void setListener(FloatClickListener listener) {
        this.listener = listener;
    }

    public void setDraggable(boolean draggable) {
        this.draggable = draggable;
    }

    public void setStickToEdge(boolean stickToEdge) {
        this.stickToEdge = stickToEdge;
    }

    public void setEdgeMargin(int edgeMargin) {
        this.edgeMargin = edgeMargin;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) start(ev);
        return draggable && ev.getAction() == MotionEvent.ACTION_MOVE && moved(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) getLayoutParams();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                start(ev);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (draggable && (dragging || moved(ev))) {
                    dragging = true;
                    lp.gravity = android.view.Gravity.TOP | android.view.Gravity.LEFT;
                    lp.leftMargin = startLeft + (int) (ev.getRawX() - downX);
                    lp.topMargin = startTop + (int) (ev.getRawY() - downY);
                    setLayoutParams(lp);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    dragging = false;
                    View parent = (View) getParent();
                    if (stickToEdge && parent != null) {
                        boolean right = lp.leftMargin + getWidth() / 2 > parent.getWidth() / 2;
                        lp.leftMargin = right ? parent.getWidth() - getWidth() - edgeMargin : edgeMargin;
                    }
                    if (parent != null) lp.topMargin = Math.max(0, Math.min(lp.topMargin, parent.getHeight() - getHeight()));
                    setLayoutParams(lp);
                    if (listener != null) listener.onPositionChanged(lp.leftMargin, lp.topMargin);
                } else if (listener != null) {
                    listener.onClick(this);
                }
                return true;
            default:
                dragging = false;
                return true;
        }
    }

    private void start(MotionEvent ev) {
        downX = ev.getRawX();
        downY = ev.getRawY();
        startLeft = getLeft();
        startTop = getTop();
        dragging = false;
    }

    private boolean moved(MotionEvent ev) {
        return Math.abs(ev.getRawX() - downX) > touchSlop || Math.abs(ev.getRawY() - downY) > touchSlop;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        dragging = false;
    }

}
