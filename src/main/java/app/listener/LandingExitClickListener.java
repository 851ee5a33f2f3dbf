/*
 * Throttled quit button on the multiple-reward landing page. It logs a quit event, then hands off
 * to the activity's onBackPressed, so quitting takes the same path as the back key.
 */
package app.listener;

import android.view.View;

import com.meltara.speech.voicereadsdk.ui.activity.SpeechVoiceMultipleRewardLandingActivity;

import tracking.EventTracker;
import app.speech.util.ThrottleClickListener;

public class LandingExitClickListener extends ThrottleClickListener {
    public final SpeechVoiceMultipleRewardLandingActivity activity;

    public LandingExitClickListener(SpeechVoiceMultipleRewardLandingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onThrottledClick(View v) {
        EventTracker.track("experience_quit_click");
        
        activity.onBackPressed();
    }
}
