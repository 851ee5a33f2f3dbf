/*
 * On a throttled click, switches the introduce web page to the next interact URL: it clears the
 * loading state, logs the click with the needed times, moves the index on cyclically and reloads.
 */
package app.listener;

import android.view.View;

import com.meltara.speech.voicereadsdk.ui.activity.SpeechVoiceIntroduceWebViewActivity;

import java.util.Collections;

import tracking.EventTracker;
import app.speech.util.ThrottleClickListener;

public class IntroduceChangeUrlClickListener extends ThrottleClickListener {
    public final SpeechVoiceIntroduceWebViewActivity activity;

    public IntroduceChangeUrlClickListener(
            SpeechVoiceIntroduceWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onThrottledClick(View v) {
        SpeechVoiceIntroduceWebViewActivity.setLoading(activity, false);

        SpeechVoiceIntroduceWebViewActivity activity = this.activity;
        EventTracker.trackWithParams("interact_change_url_click", Collections.singletonMap("needTimes", activity.interactInfo.getNeedTimes()));
        // Wraps around the list: with 3 interacts, index 2 becomes 0. An empty list makes the
        // modulo throw ArithmeticException.
        activity.interactIndex = (activity.interactIndex + 1) % activity.interactInfo.getInteracts().size();
        activity.webController.loadUrl(activity.getCurrentUrl());
    }
}
