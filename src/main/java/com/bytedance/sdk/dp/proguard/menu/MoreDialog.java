package com.bytedance.sdk.dp.proguard.menu;

import android.app.Activity;

import menu.ActionMenu;

/** The draw page's "more" menu: the author page's menu without block and unblock, under the draw page's names. */
public class MoreDialog extends ActionMenu {

    public interface Listener {
        void onItemClick(String action);
    }

    private MoreDialog(Activity activity) {
        super(activity);
        setShowBlock(false);
        setShowUnblock(false);
    }

    public static MoreDialog create(Activity activity) {
        return new MoreDialog(activity);
    }

    public void setListener(Listener listener) {
        setItemListener(listener == null ? null : listener::onItemClick);
    }

    public void showShare(boolean show) {
        setOption1(show);
    }

    public void showCopyLink(boolean show) {
        setOption2(show);
    }

    public void showDislike(boolean show) {
        setOption4(show);
    }

    public void showMe(boolean show) {
        setOption5(show);
    }
}
