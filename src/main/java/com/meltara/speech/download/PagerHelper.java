/*
 * Turns a RecyclerView into a one-page-at-a-time pager and decides whether the user may swipe it.
 * setupPager stores needOpenLock in a static flag, blocks hand scrolling when it is false,
 * attaches a PagerSnapHelper and swaps in a DelegatingLayoutManager that hands accessibility and
 * focus calls to the original manager. bindTouchLock reads that flag, so it must run after
 * setupPager. It then only stops the presenter's auto-scroll when a finger goes down. Smooth
 * scrolls use a fixed deceleration time.
 */
package com.meltara.speech.download;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.accessibility.AccessibilityNodeInfoCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.meltara.speech.touch.TouchInterceptor;
import com.meltara.speech.voicereadsdk.ui.widget.indicator.PageIndicatorView;

import java.lang.reflect.Field;

import quarofen.ui.VoicePlayPresenter;

public class PagerHelper {

    @SuppressLint("ClickableViewAccessibility")
    public static void setupPager(Context context, RecyclerView recyclerView,
                                  PageIndicatorView pageIndicatorView, boolean needOpenLock) {
        // A static shared by every pager, so the last setupPager call decides what bindTouchLock
        // does.
        touchInterceptEnabled = needOpenLock;
        try {
            // When false, the indicator is hidden (INVISIBLE still takes space) and an item touch
            // interceptor is added. An OnTouchListener that returns true consumes every touch, so
            // the list cannot be scrolled by hand.
            if (!needOpenLock) {
                if (pageIndicatorView != null) {
                    pageIndicatorView.setVisibility(View.INVISIBLE);
                }

                recyclerView.addOnItemTouchListener(new TouchInterceptor());

                recyclerView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent motionEvent) {
                        return true;
                    }
                });
            }
            // Snapping settles on exactly one page after each fling.
            new PagerSnapHelper().attachToRecyclerView(recyclerView);
            recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);

            // 替换为自定义 LinearLayoutManager
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            // Precondition: the current layout manager must be a LinearLayoutManager. Any other
            // type throws a ClassCastException, which is not caught here.
            recyclerView.setLayoutManager(new DelegatingLayoutManager(context, layoutManager));

            // revert the recyclerView of layoutManager by reflection.
            Field mRecyclerView = RecyclerView.LayoutManager.class.getDeclaredField("mRecyclerView");
            mRecyclerView.setAccessible(true);
            mRecyclerView.set(layoutManager, recyclerView);


        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    public static boolean touchInterceptEnabled;

    public static void bindTouchLock(RecyclerView recyclerView, VoicePlayPresenter mPresenter) {
        // Without the flag the listener from setupPager stays, so touches remain consumed.
        if (!touchInterceptEnabled) {
            return;
        }
        recyclerView.setOnTouchListener((view, motionEvent) -> handleTouchEvent(mPresenter, view, motionEvent));
    }

    public static boolean handleTouchEvent(VoicePlayPresenter presenter, View view, MotionEvent motionEvent) {
        // Only ACTION_DOWN stops auto-scroll. Returning false leaves the event to the
        // RecyclerView, so the swipe still happens.
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            presenter.autoScroll = false;
        }
        return false;
    }

    // 自定义委托类
    public static class DelegatingLayoutManager extends LinearLayoutManager {
        /**
         * The original manager, bound back to the RecyclerView by reflection in setupPager.
         */
        public final RecyclerView.LayoutManager delegate;

        public DelegatingLayoutManager(Context context, LinearLayoutManager delegate) {
            // Keeps the original orientation, but reverseLayout is always false.
            super(context, delegate.getOrientation(), false);
            this.delegate = delegate;
        }

        @Override
        public void onInitializeAccessibilityNodeInfo(@NonNull RecyclerView.Recycler recycler, @NonNull RecyclerView.State state, @NonNull AccessibilityNodeInfoCompat info) {
            // Accessibility node info and actions come from the original manager rather than this
            // one.
            delegate.onInitializeAccessibilityNodeInfo(recycler, state, info);
        }

        @Override
        public boolean performAccessibilityAction(@NonNull RecyclerView.Recycler recycler, @NonNull RecyclerView.State state, int action, @Nullable Bundle args) {
            return delegate.performAccessibilityAction(recycler, state, action, args);
        }

        @Override
        public boolean requestChildRectangleOnScreen(@NonNull RecyclerView parent, @NonNull View child, @NonNull Rect rect, boolean immediate, boolean focusedChildVisible) {
            // Decides focus-driven scroll requests the way the original manager does.
            return delegate.requestChildRectangleOnScreen(parent, child, rect, immediate, focusedChildVisible);
        }

        @Override
        public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
            // Only the deceleration time is overridden; the time spent scrolling still comes from
            // LinearSmoothScroller.
            RecyclerView.SmoothScroller smoothScroller = new LinearSmoothScroller(recyclerView.getContext()) {
                @Override
                public int calculateTimeForDeceleration(int dx) {
                    // 800 × 0.6644 = 531.52, which the cast truncates to 531 ms.
                    return (int) (DURATION * SPEED_FACTOR); // 固定时长，与滚动距离无关
                }
            };
            smoothScroller.setTargetPosition(position);
            startSmoothScroll(smoothScroller);
        }

        // 减速时长 = DURATION（毫秒）× SPEED_FACTOR
        private static final double SPEED_FACTOR = 0.6644;
        /**
         * Base deceleration time in milliseconds, scaled by SPEED_FACTOR.
         */
        private static final long DURATION = 800;
    }
}
