/*
 * Handles a click on the inflation enter page body. With a single ad it tracks the click, opens
 * the single-reward activity with the ad detail, the page info and a from-enter flag, then
 * finishes this page. Otherwise it tracks a different event and calls jumpToSingleActivity.
 */
package app.listener;

import android.content.Intent;
import android.view.View;

import com.meltara.speech.voicereadsdk.ui.activity.SpeechVoiceMultipleRewardInflationEnterActivity;
import com.meltara.speech.voicereadsdk.ui.activity.SpeechVoiceMultipleRewardSingleActivity;
import tracking.EventTracker;
import app.speech.util.ThrottleClickListener;

public class InflationPageClickListener extends ThrottleClickListener {
    public final SpeechVoiceMultipleRewardInflationEnterActivity activity;

    public InflationPageClickListener(SpeechVoiceMultipleRewardInflationEnterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onThrottledClick(View v) {
        if (activity.isSingleAd) {
            EventTracker.track("experience_ask_page_click");

            Intent intent = new Intent(activity, SpeechVoiceMultipleRewardSingleActivity.class);
            intent.putExtra("data", activity.singleAdDetailResult);
            intent.putExtra("EXTRA_ADVERT_PAGE_INFO", activity.advertPageInfo);
            intent.putExtra("EXTRA_FROM_ENTER", true);
            activity.startActivity(intent);
            // Finishing after startActivity takes the enter page off the back stack, so pressing
            // back in the single activity does not return here.
            activity.finish();
            return;
        }

        EventTracker.track("keepexperience_ask_page_click");
        SpeechVoiceMultipleRewardInflationEnterActivity.jumpToSingleActivity(activity);
    }
}
