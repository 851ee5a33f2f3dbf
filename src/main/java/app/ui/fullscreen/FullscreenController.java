/*
 * Switches an Activity window into and out of landscape fullscreen. On entry it saves the window's
 * cutout mode, its system UI visibility and whether it added FLAG_FULLSCREEN, so exit can restore
 * them. enterFullscreen applies the window flags at once, then posts message 100 on a main-looper
 * WeakHandler. About 100 ms later handleMessage passes the resolved Activity to
 * ImmersiveUtils.applyToActivity. exitFullscreen cancels any pending message first, and release
 * drops messages still queued.
 */
package app.ui.fullscreen;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.bytedance.sdk.dp.utils.WeakHandler;

/**
 * 全屏控制
 */
public class FullscreenController implements WeakHandler.IHandler {

    /**
     * Fallback source for getActivity when the container's own context is not an Activity.
     */
    private Context context;

    /**
     * Set at the start of both enter and exit, even when no Activity is found, so toggleFullscreen
     * follows the calls made rather than the real window state.
     */
    private boolean fullscreen;

    private WeakHandler handler = new WeakHandler(Looper.getMainLooper(), this);


    //保存窗口状态
    private boolean hadFullscreenFlag = false;
    private int cutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_DEFAULT;
    /**
     * Holds -1 until enterFullscreen reads the decor view's visibility; exit writes back whatever
     * value is held.
     */
    private int savedUiVisibility = -1;

    private FullscreenController(Context context) {
        this.context = context;
    }

    public static FullscreenController create(Context context) {
        return new FullscreenController(context);
    }

    /**
     * Tries four sources in order and returns the first Activity: the view's context, the stored
     * context, then the base context of each when it is a ContextWrapper. Only one wrapper level
     * is unwrapped, so an Activity wrapped twice yields null.
     */
    private Activity getActivity(View view) {
        Activity activity = null;
        if (view != null && (view.getContext() instanceof Activity)) {
            activity = (Activity) view.getContext();
        }
        if (activity == null && context instanceof Activity) {
            activity = (Activity) context;
        }
        if (activity == null && view != null && (view.getContext() instanceof ContextWrapper)) {
            ContextWrapper contextWrapper = (ContextWrapper) view.getContext();
            if (contextWrapper.getBaseContext() != null && contextWrapper.getBaseContext() instanceof Activity) {
                activity = (Activity) contextWrapper.getBaseContext();
            }
        }
        if (activity == null && context instanceof ContextWrapper) {
            ContextWrapper contextWrapper = (ContextWrapper) context;
            if (contextWrapper.getBaseContext() != null && contextWrapper.getBaseContext() instanceof Activity) {
                activity = (Activity) contextWrapper.getBaseContext();
            }
        }
        return activity;
    }

    public void toggleFullscreen(View container) {
        if (isFullscreen()) {
            exitFullscreen(container);
        } else {
            enterFullscreen(container);
        }
    }

    public boolean isFullscreen() {
        return fullscreen;
    }

    public void release() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    public void exitFullscreen(View container) {
        fullscreen = false;
        // Drops the delayed immersive message so it cannot apply system UI flags after this exit.
        handler.removeCallbacksAndMessages(null);
        Activity activity = getActivity(container);
        if (activity != null) {
            if (activity.getWindow() != null) {
                Window window = activity.getWindow();
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
                    final WindowManager.LayoutParams attributes = window.getAttributes();
                    attributes.layoutInDisplayCutoutMode = cutoutMode;
                    window.setAttributes(attributes);
                }
                window.getDecorView().setSystemUiVisibility(savedUiVisibility);
            }
            if (hadFullscreenFlag && activity.getWindow() != null) {
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            }
            // Forces portrait regardless of the orientation the Activity had before entering.
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    public void enterFullscreen(View container) {
        fullscreen = true;
        // Reset first, so that a later exit clears no flags if no window is found. Each call
        // overwrites the saved state; toggleFullscreen avoids that by alternating enter and exit.
        hadFullscreenFlag = false;
        Activity activity = getActivity(container);
        if (activity != null) {
            Window window = activity.getWindow();
            if (window != null) {
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
                    final WindowManager.LayoutParams attributes = window.getAttributes();
                    cutoutMode = attributes.layoutInDisplayCutoutMode;
                    attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                    window.setAttributes(attributes);
                }
                if (window.getDecorView() != null) {
                    savedUiVisibility = window.getDecorView().getSystemUiVisibility();
                }
                // Read before addFlags, so this is true only when this call adds the flag and
                // exitFullscreen clears only what was added here.
                hadFullscreenFlag = (window.getAttributes().flags
                        & WindowManager.LayoutParams.FLAG_FULLSCREEN) != WindowManager.LayoutParams.FLAG_FULLSCREEN;
                window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            }
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        // 延迟应用沉浸式设置
        Message message = handler.obtainMessage(100, container);
        handler.sendMessageDelayed(message, 100);
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 100:
                try {
                    // Any error from the lookup or from ImmersiveUtils is swallowed, so it never
                    // propagates out of the main-looper message.
                    ImmersiveUtils.applyToActivity(getActivity(msg.obj instanceof View ? (View) msg.obj : null));
                } catch (Throwable e) {
                }
                break;
            default:
                break;
        }
    }
}
