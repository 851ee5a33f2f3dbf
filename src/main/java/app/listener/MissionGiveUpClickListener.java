/*
 * Throttled give-up click for the mission continue activity. It records a drop event, fills the
 * reward name into the quit tip and asks the shared ad loader for another ad, passing the
 * activity's tag id and audio strategy.
 */
package app.listener;

import android.view.View;

import tracking.EventTracker;
import app.speech.util.ThrottleClickListener;
import com.meltara.speech.voicereadsdk.ui.activity.SpeechVoiceMultipleRewardMissionContinueActivity;
import app.voice.TagAdLoader;

// CHECKSTYLE:OFF
public class MissionGiveUpClickListener extends ThrottleClickListener {
    public final SpeechVoiceMultipleRewardMissionContinueActivity activity;

    public MissionGiveUpClickListener(SpeechVoiceMultipleRewardMissionContinueActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onThrottledClick(View v) {

        EventTracker.track("keepexperience_ask_drop_click");

        // Without page info a built-in template is used. In both cases every ${rewardName}
        // occurrence is replaced with the reward info.
        String giveUpQuitTip = activity.advertPageInfo == null ? "${rewardName}已被您放弃，正在重新获取语音红包" : activity.advertPageInfo.getGiveUpQuitTip();
        String message = giveUpQuitTip.replace("${rewardName}", activity.reward.getRewardInfo());

        TagAdLoader.SingletonHolder.INSTANCE.requestAdWithStrategy(activity,
                activity.adResult.getTagId(),
                message,
                activity.audioStrategy);
    }
}
