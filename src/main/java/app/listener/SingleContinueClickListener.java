/*
 * Continue click on the single multiple-reward page. It tracks keepexperience_page_click only when
 * the reward result is not an experience, then calls prepareContinue and continueExperience.
 */
package app.listener;

import android.view.View;

import com.meltara.speech.voicereadsdk.ui.activity.SpeechVoiceMultipleRewardSingleActivity;
import tracking.EventTracker;
import app.speech.util.ThrottleClickListener;

/**
 * 通用继续
 */
public class SingleContinueClickListener extends ThrottleClickListener {
    public final SpeechVoiceMultipleRewardSingleActivity activity;

    public SingleContinueClickListener(SpeechVoiceMultipleRewardSingleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onThrottledClick(View v) {
        if (!activity.rewardResult.isExperience()) {
            EventTracker.track("keepexperience_page_click");
        }
        // prepareContinue runs before continueExperience; keep this order when changing either
        // one.
        activity.prepareContinue();
        activity.continueExperience();
    }
}
