/*
 * Confirm handler for the live quit dialog: it dismisses the dialog, tracks live_quit_click and
 * closes all activities in the ad activity stack.
 */
package app.listener;

import com.meltara.speech.experience.LiveVideoActivity;
import app.dialog.AlbumPermissionDialog;
import tracking.EventTracker;
import app.speech.util.AdActivityStack;

/**
 * 直播退出弹窗监听
 */
public class LiveQuitDialogListener implements AlbumPermissionDialog.ConfirmListener {

    public final LiveVideoActivity sdkData;

    public LiveQuitDialogListener(LiveVideoActivity sdkData) {
        this.sdkData = sdkData;
    }

    @Override
    public void onConfirm(AlbumPermissionDialog dialog) {
        // The dialog is dismissed before the activities below are closed.
        dialog.dismiss();
        EventTracker.track("live_quit_click");
        AdActivityStack.InstanceHolder.INSTANCE.closeAllActivities();
    }
}
