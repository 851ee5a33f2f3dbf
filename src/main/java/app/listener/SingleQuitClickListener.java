/*
 * Quit click on the single multiple-reward page. It tracks experience_quit_click or
 * keepexperience_quit_click, depending on whether the reward result is an experience, then goes
 * through onBackPressed.
 */
package app.listener;

import android.view.View;

import com.meltara.speech.voicereadsdk.ui.activity.SpeechVoiceMultipleRewardSingleActivity;
import tracking.EventTracker;
import app.speech.util.ThrottleClickListener;

/**
 * 通用退出
 */
public class SingleQuitClickListener extends ThrottleClickListener {
    public final SpeechVoiceMultipleRewardSingleActivity activity;

    public SingleQuitClickListener(SpeechVoiceMultipleRewardSingleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onThrottledClick(View v) {
        String eventType = activity.rewardResult.isExperience() ? "experience_quit_click" : "keepexperience_quit_click";
        EventTracker.track(eventType);
        // Going through onBackPressed makes the quit button follow the same path as the system
        // back key.
        activity.onBackPressed();
    }
}
