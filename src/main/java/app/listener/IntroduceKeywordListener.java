/*
 * Checks the URL of every request the introduce web page makes against the keywords of the current
 * interact, until a match is found. The first URL that contains any keyword sets keywordMatched
 * and sends a keyword match report with the log id and the current page URL. The reply goes to
 * IntroduceInteractCallback.
 */
package app.listener;

import android.support.annotation.Nullable;

import com.meltara.speech.voicereadsdk.bean.resp.AdvertInteract;
import com.meltara.speech.voicereadsdk.ui.activity.SpeechVoiceIntroduceWebViewActivity;
import com.meltara.speech.web.WebController;
import http.RequestBodyHelper;
import api.ApiManager;

import java.util.HashMap;

/**
 * 关键词匹配
 */
public class IntroduceKeywordListener extends WebController.WebControllerListener {

    public final SpeechVoiceIntroduceWebViewActivity activity;

    public IntroduceKeywordListener(SpeechVoiceIntroduceWebViewActivity activity) {
        this.activity = activity;
    }

    @Nullable
    @Override
    public void onInterceptRequest(WebController client, String url) {
        // Once keywordMatched is set, later requests are ignored, so the report is sent at most
        // once until the flag is cleared.
        if (activity.keywordMatched) {
            return;
        }

        // interactIndex has to be a valid index into the interacts list, otherwise get throws.
        AdvertInteract.Interact interact = activity.advertInteract.getInteracts().get(activity.interactIndex);
        for (String keyword : interact.getKeywords()) {
            if (url.contains(keyword)) {
                activity.keywordMatched = true;
                ApiManager apiManager = ApiManager.ApiSingleton.INSTANCE;
                HashMap map = new HashMap<>();
                // When adDetail is null, an empty logId is sent instead of failing.
                map.put("logId", activity.adDetail != null ? activity.adDetail.logId : "");
                // The reported url is the activity's current page URL, not the intercepted request
                // URL that matched.
                map.put("url", activity.getCurrentUrl());
                apiManager.service.reportKeywordMatch(RequestBodyHelper.createBody(map))
                        .enqueue(new IntroduceInteractCallback(activity));
                // Stops at the first matching keyword, so only one report is queued per request.
                break;
            }
        }
    }
}
