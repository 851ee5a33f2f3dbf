/*
 * Stores a loaded over page result on the fuzzy landing activity, both in its field and as the
 * over_page_data intent extra, then tells the activity that loading is done.
 */
package app.listener;

import com.meltara.speech.voicereadsdk.bean.resp.OverPageResult;
import com.meltara.speech.voicereadsdk.ui.activity.SpeechVoicePopupFuzzyLandingActivity;
import http.ApiCallback;

public class OverPageCallback2 extends ApiCallback<OverPageResult> {
    public final SpeechVoicePopupFuzzyLandingActivity activity;

    public OverPageCallback2(SpeechVoicePopupFuzzyLandingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(OverPageResult data) {
        activity.overPageResult = data;
        // Putting the result in the intent lets code that reads over_page_data from the intent
        // find it as well.
        activity.getIntent().putExtra("over_page_data", data);
        activity.onOverPageLoaded();
    }
}
