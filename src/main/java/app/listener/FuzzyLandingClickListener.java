/*
 * Routes a click on the blurred popup landing page to the shared download click handler. It passes
 * the page together with its landing helper, its over-page result and its ad detail.
 */
package app.listener;

import android.view.View;

import app.speech.util.AdClickHandler;
import app.speech.util.ThrottleClickListener;
import com.meltara.speech.voicereadsdk.ui.activity.SpeechVoicePopupFuzzyLandingActivity;

/**
 * 弹窗模糊6落地页落地页点击
 **/
public class FuzzyLandingClickListener extends ThrottleClickListener {

    private final SpeechVoicePopupFuzzyLandingActivity activity;

    public FuzzyLandingClickListener(SpeechVoicePopupFuzzyLandingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onThrottledClick(View view) {
        SpeechVoicePopupFuzzyLandingActivity activity = this.activity;
        AdClickHandler.handleDownloadClick(activity, activity.landingHelper, activity.overPageResult, activity.advertDetail);
    }
}
