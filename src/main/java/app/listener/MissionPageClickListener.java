/*
 * Continue-task click on the mission continue page: it tracks keepexperience_ask_page_click and
 * moves on through jumpToSingleActivity.
 */
package app.listener;

import android.view.View;

import com.meltara.speech.voicereadsdk.ui.activity.SpeechVoiceMultipleRewardMissionContinueActivity;
import tracking.EventTracker;
import app.speech.util.ThrottleClickListener;

/**
 * 退出时的继续任务
 */
public class MissionPageClickListener extends ThrottleClickListener {

    public final SpeechVoiceMultipleRewardMissionContinueActivity activity;

    public MissionPageClickListener(SpeechVoiceMultipleRewardMissionContinueActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onThrottledClick(View v) {
        // The event is tracked before the jump, so it is recorded even if the jump finishes this
        // page.
        EventTracker.track("keepexperience_ask_page_click");
        SpeechVoiceMultipleRewardMissionContinueActivity.jumpToSingleActivity(activity);
    }
}
