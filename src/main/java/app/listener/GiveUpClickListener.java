/*
 * Throttled give-up click for the inflation enter activity. Unless the activity shows a single ad,
 * it records a drop event, builds a quit message and asks the shared ad loader for a new ad,
 * passing the activity's tag id and audio strategy.
 */
package app.listener;

import android.view.View;

import tracking.EventTracker;
import app.speech.util.ThrottleClickListener;
import com.meltara.speech.voicereadsdk.ui.activity.SpeechVoiceMultipleRewardInflationEnterActivity;
import app.voice.TagAdLoader;

// CHECKSTYLE:OFF
public class GiveUpClickListener extends ThrottleClickListener {
    public final SpeechVoiceMultipleRewardInflationEnterActivity activity;

    public GiveUpClickListener(SpeechVoiceMultipleRewardInflationEnterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onThrottledClick(View v) {
        if (activity.isSingleAd) {
            return;
        }

        EventTracker.track("keepexperience_ask_drop_click");

        // A built-in template is used when no page info is loaded. Either template then has every
        // ${rewardName} placeholder replaced with the reward info, so with the built-in template
        // the reward info opens the message.
        String giveUpQuitTip = activity.advertPageInfo == null ? "${rewardName}已被您放弃，正在重新获取语音红包" : activity.advertPageInfo.getGiveUpQuitTip();
        String message = giveUpQuitTip.replace("${rewardName}", activity.reward.getRewardInfo());

        TagAdLoader.SingletonHolder.INSTANCE.requestAdWithStrategy(activity,
                activity.multipleRewardAdResult.getTagId(),
                message,
                activity.audioStrategy);
    }
}
