package callback;

import com.meltara.speech.activity.BaseOverPageActivity;
import com.meltara.speech.voicereadsdk.bean.resp.OverPageResult;

import http.ApiCallback;

/**
 * Over page requested by an intro page: kept on the page and shown by it.
 */
public class OverPageCallback extends ApiCallback<OverPageResult> {

    public final BaseOverPageActivity activity;

    public OverPageCallback(BaseOverPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(OverPageResult result) {
        activity.overPageResult = result;
        activity.showOverPage(result);
    }
}
