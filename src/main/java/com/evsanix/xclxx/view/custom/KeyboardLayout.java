/*
 * Detects whether the soft keyboard is open by checking, on every global layout pass, how far the
 * window's visible bottom sits above the display height. The display height is cached on first
 * use. A gap larger than a quarter of that height counts as shown and is stored as the keyboard
 * height. The listener receives the result and the raw gap on every pass. The context must be an
 * Activity; otherwise the cast fails and the pass is only logged.
 */
package com.evsanix.xclxx.view.custom;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;

/**
 * 软键盘显示/隐藏监听布局(获取软键盘高度布局)
 * 此布局应该包裹整个页面的View,并且显示在最底部
 * 布局变化时通知监听者软键盘的显示/隐藏状态
 */
public class KeyboardLayout extends FrameLayout{
    private KeyboardListener keyboardListener;
    /**
     * Keeps the last gap seen while the keyboard was shown; it is not cleared when the keyboard
     * hides.
     */
    private int keyboardHeight = 0;
    private boolean keyboardShowing;

    public int getKeyboardHeight() {
        return keyboardHeight;
    }

    public KeyboardListener getKeyboardListener() {
        return keyboardListener;
    }

    public void setKeyboardListener(KeyboardListener keyboardListener) {
        this.keyboardListener = keyboardListener;
    }

    public KeyboardLayout(Context context) {
        this(context,null);
    }

    public KeyboardLayout(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public KeyboardLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Registered for the lifetime of the view tree observer, so every layout change of the
        // window runs the check.
        getViewTreeObserver().addOnGlobalLayoutListener(new GlobalLayoutListener());
    }

    public interface KeyboardListener {
        /**
         * 每次布局变化时触发
         * @param isShow 是否显示
         * @param keyboardHeight 屏幕高度与可见区域底部之差
         */
        void onKeyboardChanged(boolean isShow, int keyboardHeight);
    }

    /**
     * OnGlobalLayoutListener可实现由添加布局，隐藏布局等原因引起的布局变化的监听
     * 当布局状态发生改变 当前布局可见高度将发生变化
     */
    private class GlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

        @Override
        public void onGlobalLayout() {
            try {
                Rect rect = new Rect();
                Activity activity = (Activity) getContext();
                // getWindowVisibleDisplayFrame()获得当前窗口可见区域的大小（屏幕坐标）
                activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
                //获取当前手机屏幕的高度
                int screenHeight = getScreenHeight();
                int bottomHeight = screenHeight - rect.bottom;
                boolean show = false;
                // Example: a cached height of 2340 and a visible bottom of 1440 give a gap of 900,
                // above 585, so the keyboard counts as shown with height 900. A gap of about 130
                // from a navigation bar stays hidden. Math.abs treats a negative gap like a
                // positive one.
                if (Math.abs(bottomHeight) > screenHeight / 4) {
                    show = true;
                    keyboardHeight = bottomHeight;
                }
                keyboardShowing = show;
                if (KeyboardLayout.this.keyboardListener != null) {
                    //如果监听对象不为空，触发接口类中的方法
                    KeyboardLayout.this.keyboardListener.onKeyboardChanged(show, bottomHeight);
                }
            }catch (Exception e){
                e.printStackTrace();
            }


        }

        /**
         * Zero means not yet read; a failed read leaves it at zero, so the next pass tries again.
         */
        int screenHeight = 0;
        /**
         * 在有些手机上出现布局改变时，获取到的当前屏幕高度是变化的
         * 为了确保获取的屏幕高度是原始屏幕高度
         * 将首次获取到的屏幕高度缓存作为手机原始屏幕高度
         */
        private int getScreenHeight() {
            if(screenHeight > 0){
                return screenHeight;
            }
            try {
                // 当前旋转状态（横屏/竖屏）下的屏幕高度
                WindowManager manager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
                screenHeight = manager.getDefaultDisplay().getHeight();
            }catch (Exception e){
                e.printStackTrace();
            }
            return screenHeight;
        }
    }
}
