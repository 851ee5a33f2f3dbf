package com.bytedance.sdk.dp.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.TouchDelegate;
import android.view.View;

/** Screen sizes and dp/px conversions. */
public final class ScreenUtils {

    private ScreenUtils() {
    }

    private static DisplayMetrics metrics(Context context) {
        Context c = context != null ? context : InnerManager.getContext();
        return c != null ? c.getResources().getDisplayMetrics() : Resources.getSystem().getDisplayMetrics();
    }

    public static int dp2px(float dp) {
        return Math.round(dp * metrics(null).density);
    }

    public static int px2dp(float px) {
        return Math.round(px / metrics(null).density);
    }

    public static int getScreenWidth(Context context) {
        return metrics(context).widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return metrics(context).heightPixels;
    }

    public static int getNavigationBarHeight(Context context) {
        Context c = context != null ? context : InnerManager.getContext();
        if (c == null) {
            return 0;
        }
        int id = c.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        return id > 0 ? c.getResources().getDimensionPixelSize(id) : 0;
    }

    public static int round(float value) {
        return Math.round(value);
    }

    /** Grows the view's touch area by the given pixels on every side, through its parent. */
    public static void expandTouchArea(final View view, final int size) {
        if (view == null || !(view.getParent() instanceof View)) {
            return;
        }
        final View parent = (View) view.getParent();
        parent.post(new Runnable() {
            @Override
            public void run() {
                Rect rect = new Rect();
                view.getHitRect(rect);
                rect.left -= size;
                rect.top -= size;
                rect.right += size;
                rect.bottom += size;
                parent.setTouchDelegate(new TouchDelegate(rect, view));
            }
        });
    }
}
