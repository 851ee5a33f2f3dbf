/*
 * Handles the quit click on the mission continue page. It tracks the click and reports the close
 * for the tag. Once the close count reaches the allowed maximum, it shows an exit dialog: confirm
 * requests another ad for the tag, and cancel jumps to the single activity. Below the maximum, or
 * when anything throws, every activity in the ad activity stack is closed.
 */
package app.listener;

import android.view.View;

import api.AdApi;
import com.meltara.speech.voicereadsdk.ui.activity.SpeechVoiceMultipleRewardMissionContinueActivity;
import dialog.ExitDialog;
import tracking.EventTracker;
import app.voice.TagAdLoader;
import app.speech.util.AdActivityStack;
import app.speech.util.ThrottleClickListener;

public class MissionContinueClickListener extends ThrottleClickListener {

    public final SpeechVoiceMultipleRewardMissionContinueActivity activity;

    public MissionContinueClickListener(SpeechVoiceMultipleRewardMissionContinueActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onThrottledClick(View v) {
        // Any Throwable from reporting or from building the dialog falls back to closing all ad
        // activities, so the click still leaves the flow.
        try {
            EventTracker.track("keepexperience_ask_quit_click");
            AdApi.reportClose(activity.multipleRewardAdResult.getTagId());
            // Example: closeTimes 5 with closeMaxTimes 5 shows the dialog, while closeTimes 4
            // closes everything at once.
            if (activity.multipleRewardAdResult.getCloseTimes() >= activity.multipleRewardAdResult.getCloseMaxTimes()) {
                ExitDialog exitDialog = new ExitDialog(activity, activity.reward.getRewardInfo());
                // Confirm asks the TagAdLoader singleton for a new ad under the same tag id, using
                // this activity.
                exitDialog.confirmListener = new ThrottleClickListener() {
                    @Override
                    public void onThrottledClick(View v) {
                        TagAdLoader closeManager = TagAdLoader.SingletonHolder.INSTANCE;
                        closeManager.requestAd(activity, activity.multipleRewardAdResult.getTagId());
                    }
                };
                String dialogDesc = activity.multipleRewardAdResult.getCloseTips();
                exitDialog.messageView.setText(dialogDesc);
                // Cancel continues the task by jumping to the single activity instead of quitting.
                exitDialog.cancelListener = new ThrottleClickListener() {
                    @Override
                    public void onThrottledClick(View v) {
                        SpeechVoiceMultipleRewardMissionContinueActivity.jumpToSingleActivity(activity);
                    }
                };
                // A finishing activity gets no dialog, so in that case the click ends with only
                // the close report sent.
                if (!activity.isFinishing()) {
                    exitDialog.show();
                }
            } else {
                AdActivityStack.InstanceHolder.INSTANCE.closeAllActivities();
            }
        } catch (Throwable e) {
            AdActivityStack.InstanceHolder.INSTANCE.closeAllActivities();
        }
    }
}
