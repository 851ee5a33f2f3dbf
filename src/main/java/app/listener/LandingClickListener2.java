/*
 * Throttled click handler on the white popup landing page. It passes the download click to
 * AdClickHandler.handleDownloadClick with the page's landing helper, over page result and ad
 * detail.
 */
package app.listener;

import android.view.View;

import com.meltara.speech.voicereadsdk.ui.activity.SpeechVoicePopupWhiteLandingActivity;
import app.speech.util.AdClickHandler;
import app.speech.util.ThrottleClickListener;

public class LandingClickListener2 extends ThrottleClickListener {
    public final SpeechVoicePopupWhiteLandingActivity activity;

    public LandingClickListener2(SpeechVoicePopupWhiteLandingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onThrottledClick(View v) {
        AdClickHandler.handleDownloadClick(
                activity,
                activity.landingHelper,
                activity.overPageResult,
                activity.adDetail
        );
    }
}
