/*
 * Handles the proceed tap on the reserved page. If the tag is not yet reserved, it sends an
 * asynchronous reserve request and marks the activity reserved only on success. It then logs the
 * click and proceeds at once.
 */
package app.listener;

import android.view.View;

import com.meltara.speech.voicereadsdk.ui.activity.SpeechVoiceMultipleRewardReservedActivity;

import java.util.HashMap;

import http.ApiCallback;
import http.RequestBodyHelper;
import api.ApiManager;
import tracking.EventTracker;
import app.speech.util.ThrottleClickListener;

public class ReservedProceedClickListener extends ThrottleClickListener {
    public final SpeechVoiceMultipleRewardReservedActivity activity;

    public ReservedProceedClickListener(
            SpeechVoiceMultipleRewardReservedActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onThrottledClick(View v) {
        // Once reserved, the request is skipped, so repeated taps do not send it again.
        if (!activity.isReserved) {
            ApiManager apiManager = ApiManager.ApiSingleton.INSTANCE;
            String tagId = activity.reserveInfo.getTagId();
            // The single tagId entry becomes the whole request body.
            HashMap params = new HashMap<>();
            params.put("tagId", tagId);
            apiManager.service.reserveTag(RequestBodyHelper.buildBody(params)).enqueue(
                    new ApiCallback<Object>() {
                        @Override
                        public void onSuccess(Object data) {
                            // Only onSuccess is overridden, so nothing here sets the flag after a
                            // failed request and a later tap sends it again.
                            SpeechVoiceMultipleRewardReservedActivity.setReserved(
                                    activity, true);
                        }
                    });
        }

        EventTracker.track("preserve_proceed_click");
        
        // proceed runs without waiting for the reserve response, so moving on does not depend on
        // the network.
        activity.proceed(0);
    }
}
