/*
 * Closes the question-style experience ad outright: after logging the click it releases the page's
 * player, then closes every activity in the ad stack.
 */
package app.listener;

import android.view.View;

import app.speech.util.AdActivityStack;
import app.speech.util.ThrottleClickListener;
import com.meltara.speech.voicereadsdk.ui.activity.SpeechVoiceMultipleRewardSingleEnterActivity;
import tracking.EventTracker;

/**
 * 单一地址-体验（问答）直接关闭广告
 **/
public class ExperienceAskQuitListener extends ThrottleClickListener {

    private final SpeechVoiceMultipleRewardSingleEnterActivity activity;

    public ExperienceAskQuitListener(SpeechVoiceMultipleRewardSingleEnterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onThrottledClick(View view) {
        EventTracker.track("experience_ask_quit_click");
        //直接释放，关闭
        activity.player.release(activity);
        AdActivityStack.InstanceHolder.INSTANCE.closeAllActivities();
    }
}
