/*
 * Handles a successful over-page API response for the clock landing activity. It stores the result
 * on the activity, copies it into the activity's intent and then refreshes the view.
 */
package app.listener;

import com.meltara.speech.voicereadsdk.bean.resp.OverPageResult;
import com.meltara.speech.voicereadsdk.ui.activity.SpeechVoiceClockLandingActivity;
import http.ApiCallback;

// CHECKSTYLE:OFF
public class ClockLandingCallback extends ApiCallback<OverPageResult> {
    public final SpeechVoiceClockLandingActivity activity;

    public ClockLandingCallback(SpeechVoiceClockLandingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(OverPageResult result) {
        activity.overPageResult = result;
        // Any later read of the intent's "data" extra will see this fresh result.
        activity.getIntent().putExtra("data", result);
        activity.refreshView();
    }
}
