/*
 * Moves from the question-style experience entry page to its ad page. It passes the ad detail,
 * page info, expiry time and a flag marking that the start came from the entry page, then finishes
 * the entry page.
 */
package app.listener;

import android.content.Intent;
import android.view.View;

import app.speech.util.ThrottleClickListener;
import com.meltara.speech.voicereadsdk.ui.activity.SpeechVoiceMultipleRewardSingleActivity;
import com.meltara.speech.voicereadsdk.ui.activity.SpeechVoiceMultipleRewardSingleEnterActivity;
import tracking.EventTracker;

/**
 * 单一地址-体验（问答）广告落地页点击
 **/
public class ExperienceAskPageClickListener extends ThrottleClickListener {
    private final SpeechVoiceMultipleRewardSingleEnterActivity activity;

    public ExperienceAskPageClickListener(SpeechVoiceMultipleRewardSingleEnterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onThrottledClick(View view) {
        EventTracker.track("experience_ask_page_click");
        Intent intent = new Intent(activity, SpeechVoiceMultipleRewardSingleActivity.class);
        intent.putExtra("data", activity.advertDetail);
        intent.putExtra("EXTRA_ADVERT_PAGE_INFO", activity.advertPageInfo);
        intent.putExtra("EXTRA_FROM_ENTER", true);
        intent.putExtra("extra_expand_expired_time", activity.expandExpiredTime);

        // Finishing the entry page after launching keeps it out of the back stack, so going back
        // from the ad page does not return here.
        activity.startActivity(intent);
        activity.finish();
    }
}
