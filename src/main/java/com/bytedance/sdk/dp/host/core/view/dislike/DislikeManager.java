package com.bytedance.sdk.dp.host.core.view.dislike;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * Shows the dislike popup beside a row's dislike icon; choosing it closes the popup and calls back.
 */
public class DislikeManager {

    private static final DislikeManager INSTANCE = new DislikeManager();
    private PopupWindow showing;

    public static DislikeManager getInstance() {
        return INSTANCE;
    }

    public PopupWindow show(Activity activity, View anchor, final DPDislikeRelativeLayout.DislikeCallback callback) {
        if (activity == null || activity.isFinishing() || anchor == null) {
            return null;
        }
        if (showing != null) {
            showing.dismiss();
        }
        DPDislikeRelativeLayout content = new DPDislikeRelativeLayout(activity);
        final PopupWindow popup = new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popup.setOutsideTouchable(true);
        content.button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss();
                if (callback != null) {
                    callback.call();
                }
            }
        });
        popup.showAsDropDown(anchor, 0, 0, Gravity.END);
        showing = popup;
        return popup;
    }

    public PopupWindow show(Activity activity, View anchor, final DPDislikeRelativeLayout.DislikeListener callback) {
        return show(activity, anchor, new DPDislikeRelativeLayout.DislikeCallback() {
            @Override
            public void call() {
                if (callback != null) {
                    callback.call();
                }
            }
        });
    }
}
