/*
 * Quit button handler for the retain dialog on the single-reward activity. It closes the dialog,
 * records the quit event and requests a new ad through the shared loader, passing the activity's
 * tag id and give-up tip.
 */
package app.listener;

import android.app.Dialog;
import android.view.View;

import tracking.EventTracker;
import app.speech.util.ThrottleClickListener;
import com.meltara.speech.voicereadsdk.ui.activity.SpeechVoiceMultipleRewardSingleActivity;
import app.voice.TagAdLoader;

// CHECKSTYLE:OFF
public class QuitDialogClickListener extends ThrottleClickListener {

    public final SpeechVoiceMultipleRewardSingleActivity activity;
    public final Dialog dialog;

    public QuitDialogClickListener(SpeechVoiceMultipleRewardSingleActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onThrottledClick(View v) {
        dialog.dismiss();

        EventTracker.track("keepexperience_taskretain_quit_click");

        // The strategy argument here is null, while the give-up listeners pass the activity's
        // audio strategy.
        TagAdLoader.SingletonHolder.INSTANCE.requestAdWithStrategy(
                activity,
                activity.adData.getTagId(),
                activity.getGiveUpTip(),
                null);
    }
}
