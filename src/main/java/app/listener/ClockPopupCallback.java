/*
 * On a successful over-page API response, stores the result on the popup landing activity and
 * redraws it. Errors are left to the base callback.
 */
package app.listener;

import com.meltara.speech.voicereadsdk.bean.resp.OverPageResult;
import com.meltara.speech.voicereadsdk.ui.activity.SpeechVoiceClockPopupWindowLandingActivity;
import http.ApiCallback;

// CHECKSTYLE:OFF
public class ClockPopupCallback extends ApiCallback<OverPageResult> {

    public final SpeechVoiceClockPopupWindowLandingActivity activity;

    public ClockPopupCallback(SpeechVoiceClockPopupWindowLandingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(OverPageResult result) {
        // This is assigned before updateView so the redraw reads the new result.
        activity.overPageResult = result;
        activity.updateView();
    }
}
