package request;

import com.meltara.speech.voicereadsdk.bean.resp.OverPageResult;

import api.ApiManager;
import http.ApiCallback;
import http.RequestBodyHelper;

/** The ad's "over page" (what follows the intro: live stream, landing data) for its log id. */
public class LiveRequest {
    public void requestOverPage(String logId, ApiCallback<OverPageResult> callback) {
        ApiManager.ApiSingleton.INSTANCE.service.getOverPage(RequestBodyHelper.build("logId", logId)).enqueue(callback);
    }
}
