/*
 * Picks fling targets for a PagerSnapHelper one page at a time. The current page is the visible
 * child with the smallest decorated start. A forward fling moves to the next position, and any
 * other fling settles on the current one. At the last item, a forward fling wraps to 0 when loop
 * is true and stays put otherwise.
 */
package com.meltara.speech.widget;

import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class LoopPagerSnapHelper extends PagerSnapHelper {
    public boolean loop = false;

    public OrientationHelper orientationHelper;

    @Override
    public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
        if (layoutManager.getItemCount() == 0) {
            return -1;
        }
        // Built once and always measures horizontally, whatever the layout manager's orientation.
        if (orientationHelper == null) {
            orientationHelper = OrientationHelper.createHorizontalHelper(layoutManager);
        }

        View snapView = findSnapViewFromHead(layoutManager, orientationHelper);
        if (snapView == null) {
            return -1;
        }
        int currentPosition = layoutManager.getPosition(snapView);
        if (currentPosition == RecyclerView.NO_POSITION) {
            return RecyclerView.NO_POSITION;
        }
        // Only positive velocity counts as forward, so zero or negative velocity returns
        // currentPosition. With itemCount 5 and current 4, a forward fling gives 0 with loop on
        // and 4 without.
        boolean forwardDirection = layoutManager.canScrollHorizontally() ? velocityX > 0 : velocityY > 0;
        if (forwardDirection) {
            if (currentPosition == layoutManager.getItemCount() - 1) {
                return loop ? 0 : layoutManager.getItemCount() - 1;
            }
            return currentPosition + 1;
        } else {
            return currentPosition;
        }
    }

    private View findSnapViewFromHead(RecyclerView.LayoutManager layoutManager, OrientationHelper orientationHelper) {
        int childCount = layoutManager.getChildCount();
        if (childCount == 0) {
            return null;
        }
        View closestChild = null;
        // Smallest start wins, so a page partly scrolled off with a negative start is chosen over
        // the page after it.
        int startest = Integer.MAX_VALUE;
        for (int i = 0; i < childCount; i++) {
            final View child = layoutManager.getChildAt(i);
            int childStart = orientationHelper.getDecoratedStart(child);
            if (childStart < startest) {
                startest = childStart;
                closestChild = child;
            }
        }
        return closestChild;
    }
}
