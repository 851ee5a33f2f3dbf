/*
 * Blocks all touch handling in a RecyclerView it is added to.
 */
package com.meltara.speech.touch;

import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;

/**
 * 一个简单的 RecyclerView.OnItemTouchListener
 * 用来拦截 RecyclerView 的触摸行为
 */
public class TouchInterceptor implements RecyclerView.OnItemTouchListener {

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        // Returning true claims every gesture from its first event, and the empty onTouchEvent
        // drops it, so neither scrolling nor item clicks happen.
        return true;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
