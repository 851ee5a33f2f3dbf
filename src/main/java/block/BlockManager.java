package block;

import android.text.TextUtils;

import com.bytedance.sdk.dp.utils.JSON;
import com.bytedance.sdk.dp.utils.SignUtils;

import org.json.JSONObject;

import java.util.Map;

import app.api.ApiUrls;
import app.callback.StringCallback;
import app.core.ErrorMessages;
import app.core.ResultListener;
import app.http.HttpRequest;
import app.http.HttpResponse2;
import app.request.HttpRequestFactory;
import app.social.ItemParser;
import result.BlockResult;

/** Blocks or unblocks an author for the content user on the server. */
public final class BlockManager {

    private BlockManager() {
    }

    public static void setBlocked(String authorId, boolean blocked, final ResultListener<BlockResult> listener) {
        Map<String, String> params = ItemParser.buildCommonParams(null);
        params.put("user_id", authorId == null ? "" : authorId);
        params.put("block", blocked ? "1" : "0");
        HttpRequestFactory.getInstance().newRequest(ApiUrls.getBlockUrl())
                .addHeader("Content-Type", "application/x-www-form-urlencoded")
                .addHeader("Salt", SignUtils.getSalt())
                .addParams(params)
                .execute(new StringCallback<String>() {
                    @Override
                    public void onResponse(HttpRequest request, HttpResponse2<String> response) {
                        JSONObject json = JSON.build(response.body);
                        BlockResult result = new BlockResult();
                        if (json == null) {
                            listener.onFailure(-2, ErrorMessages.errorMessage(-2), null);
                            return;
                        }
                        result.parse(json);
                        if (result.isSuccess()) {
                            listener.onSuccess(result);
                        } else {
                            String msg = result.getMsg();
                            listener.onFailure(result.getRet(), TextUtils.isEmpty(msg) ? ErrorMessages.errorMessage(result.getRet()) : msg, result);
                        }
                    }

                    @Override
                    public void onFailure(HttpRequest request, int code, String msg, Throwable error) {
                        listener.onFailure(code, ErrorMessages.errorMessage(code), null);
                    }
                });
    }
}
