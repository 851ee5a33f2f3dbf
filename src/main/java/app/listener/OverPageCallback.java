/*
 * Stores a successful over-page response on the white popup landing page, both in its field and as
 * an intent extra, and only then builds the page's views from it.
 */
package app.listener;

import com.meltara.speech.voicereadsdk.bean.resp.OverPageResult;
import com.meltara.speech.voicereadsdk.ui.activity.SpeechVoicePopupWhiteLandingActivity;
import http.ApiCallback;

/**
 * 普通单广告落地页（白色）
 **/
public class OverPageCallback extends ApiCallback {

    private final SpeechVoicePopupWhiteLandingActivity activity;

    public OverPageCallback(SpeechVoicePopupWhiteLandingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object o) {
        OverPageResult result = (OverPageResult) o;
        //初始化视图
        activity.overPageResult = result;
        activity.getIntent().putExtra("over_page_data", result);
        activity.initView();
    }
}
