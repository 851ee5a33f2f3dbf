/*
 * Handles the quit click on the inflation enter page. For a single ad it tracks the click,
 * releases the audio strategy and closes all ad activities. Otherwise it reports the close for the
 * tag. Once the close count reaches the maximum, it shows an exit dialog: confirm requests another
 * ad for the tag, and cancel jumps to the single activity. Below the maximum, or when anything
 * throws, all ad activities close.
 */
package app.listener;

import android.view.View;

import api.AdApi;
import com.meltara.speech.voicereadsdk.ui.activity.SpeechVoiceMultipleRewardInflationEnterActivity;
import dialog.ExitDialog;
import tracking.EventTracker;
import app.voice.TagAdLoader;
import app.speech.util.AdActivityStack;
import app.speech.util.ThrottleClickListener;

public class InflationEnterClickListener extends ThrottleClickListener {
    public final SpeechVoiceMultipleRewardInflationEnterActivity activity;

    public InflationEnterClickListener(SpeechVoiceMultipleRewardInflationEnterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onThrottledClick(View v) {
        if (activity.isSingleAd) {
            EventTracker.track("experience_ask_quit_click");

            // Audio is released before the activities are closed.
            activity.audioStrategy.release(activity);
            AdActivityStack.InstanceHolder.INSTANCE.closeAllActivities();
            return;
        }

        // Any Throwable from reporting or from building the dialog falls back to closing all ad
        // activities, so the click still leaves the flow.
        try {
            EventTracker.track("keepexperience_ask_quit_click");
            AdApi.reportClose(activity.multipleRewardAdResult.getTagId());
            // Example: closeTimes 3 with closeMaxTimes 3 shows the dialog, while closeTimes 2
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
                exitDialog.cancelListener = new ThrottleClickListener() {
                    @Override
                    public void onThrottledClick(View v) {
                        SpeechVoiceMultipleRewardInflationEnterActivity.jumpToSingleActivity(activity);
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
