/*
 * A throttled click handler for the experience guide activity. Once the activity allows exit, a
 * click records an event, sets result code 274 and finishes the activity.
 */
package app.listener;

import android.view.View;

import app.speech.util.ThrottleClickListener;
import com.meltara.speech.voicereadsdk.ui.activity.SpeechVoiceMultipleRewardExperienceGuideActivity;

// CHECKSTYLE:OFF
public class ExperienceGuideClickListener extends ThrottleClickListener {
    public final SpeechVoiceMultipleRewardExperienceGuideActivity activity;

    public ExperienceGuideClickListener(SpeechVoiceMultipleRewardExperienceGuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onThrottledClick(View v) {
        // While canExit is false, clicks are ignored: nothing is tracked and the activity stays
        // open.
        if (!activity.canExit) {
            return;
        }

        activity.trackEvent("experience_guide_click");
        activity.setResult(274);
        activity.finish();
    }
}
