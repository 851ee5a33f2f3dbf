/*
 * Handles a click on the multi-reward landing page by reporting the click first and then running
 * the page's ad action.
 */
package app.listener;

import android.view.View;

import com.meltara.speech.voicereadsdk.ui.activity.SpeechVoiceMultipleRewardLandingActivity;

/**
 * 多奖励组落地页点击
 **/
public class LandingClickListener implements View.OnClickListener {
    private final SpeechVoiceMultipleRewardLandingActivity activity;

    public LandingClickListener(SpeechVoiceMultipleRewardLandingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.reportClick();
        activity.performAdAction();
    }
}
