/*
 * Throttled close handler for the experience guide page: it finishes the activity, then reports
 * experience_guide_close_click through it.
 */
package app.listener;

import android.view.View;

import com.meltara.speech.voicereadsdk.ui.activity.SpeechVoiceMultipleRewardExperienceGuideActivity;
import app.speech.util.ThrottleClickListener;

/*体验引导页关闭*/
public class ExperienceGuideCloseListener extends ThrottleClickListener {
    public final SpeechVoiceMultipleRewardExperienceGuideActivity activity;

    public ExperienceGuideCloseListener(SpeechVoiceMultipleRewardExperienceGuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onThrottledClick(View v) {
        // finish only requests closing, so reportEvent still runs on the activity right after.
        activity.finish();
        activity.reportEvent("experience_guide_close_click");
    }
}
