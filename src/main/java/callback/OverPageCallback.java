package callback;

import com.meltara.speech.activity.BaseOverPageActivity;
import com.meltara.speech.voicereadsdk.bean.resp.OverPageResult;

import http.ApiCallback;

/** The over page of an intro page's ad: kept on the page and shown. */
public class OverPageCallback extends ApiCallback<OverPageResult> {
    private final BaseOverPageActivity activity;

    public OverPageCallback(BaseOverPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(OverPageResult result) {
        if (activity.isFinishing() || result == null) {
            return;
        }
        activity.overPageResult = result;
        activity.showOverPage(result);
    }
}
