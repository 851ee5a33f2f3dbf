/*
 * Sends a signed, form-encoded POST that marks an item as unwanted and reports the server's
 * verdict to a ResultListener as an ApiResult. sendDislike builds the URL and headers, takes the
 * request body from buildDislikeParams, and runs the request with an asynchronous callback. The
 * callback parses the body and then routes it: a success flag goes to onSuccess, a server error
 * code goes to onFailure, a parse throw becomes code -2, and a transport error keeps its own code.
 * A null listener is allowed, and then every outcome is dropped.
 */
package app.social;

import android.text.TextUtils;

import app.account.AccountManager;
import app.api.ApiUrls;
import app.callback.StringCallback;
import app.core.ApiResult;
import app.core.ErrorMessages;
import app.core.ResultListener;
import app.http.HttpRequest;
import app.http.HttpResponse2;
import app.http.request.PostRequest;
import app.live.model.FilterWords;
import app.partner.PartnerProvider;
import app.request.HttpRequestFactory;
import com.bytedance.sdk.dp.core.DevInfo;
import com.bytedance.sdk.dp.utils.JSON;
import com.bytedance.sdk.dp.utils.SignUtils;
import com.bytedance.sdk.dp.utils.ServerTime;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 素材不合适API
 */
public class DislikeApi {

    /**
     * 发送"素材不合适"请求
     *
     * @param category 分类
     * @param words    过滤词
     * @param listener 结果回调
     */
    public static void sendDislike(String category, String groupId, String tabId,
                                   FilterWords words, ResultListener<ApiResult<Object>> listener) {
        String url = ApiUrls.getDislikeUrl();
        PostRequest request = HttpRequestFactory.getInstance().newRequest(url)
                .addHeader("Content-Type", "application/x-www-form-urlencoded")
                .addHeader("Salt", SignUtils.getSalt())
                .addParams(buildDislikeParams(category, groupId, tabId, words));
        // The callback fires after the reply arrives, so sendDislike returns before the listener
        // hears anything.
        request.execute(new StringCallback<String>() {
            @Override
            public void onResponse(HttpRequest request, HttpResponse2<String> response) {
                ApiResult result;
                // Only the parsing sits inside the try, so an exception thrown by the listener in
                // the success or failure branch is not turned into a -2 parse failure.
                try {
                    JSONObject jsonRoot = JSON.build(response.body);
                    result = new ApiResult<>();
                    result.parse(jsonRoot);
                } catch (Throwable throwable) {
                    if (listener != null) {
                        listener.onFailure(-2, ErrorMessages.errorMessage(-2), null);
                    }
                    return;
                }
                if (result.isSuccess()) {
                    if (listener != null) {
                        listener.onSuccess(result);
                    }
                } else {
                    // A failed result keeps the server's own code, and an empty message falls back
                    // to the ErrorMessages text for that code; the parsed result travels along as
                    // the third argument.
                    int code = result.getCode();
                    String message = result.getMessage();
                    if (TextUtils.isEmpty(message)) {
                        message = ErrorMessages.errorMessage(code);
                    }
                    if (listener != null) {
                        listener.onFailure(code, message, result);
                    }
                }
            }

            @Override
            public void onFailure(HttpRequest request, int errCode, String message, Throwable error) {
                if (listener != null) {
                    listener.onFailure(errCode, message, null);
                }
            }
        });
    }

    /**
     * 构建请求参数
     */
    private static Map<String, String> buildDislikeParams(String category, String groupId, String tabId, FilterWords words) {
        Map<String, String> params = new HashMap<>();
        params.put("action", "dislike");
        params.put("category", category);
        params.put("type", "1");
        // This local-clock value in seconds (for example 12345678 ms / 1000 = 12345) is replaced
        // by the later put under the same key, so the server-time value is the one that is sent.
        long timestamp = System.currentTimeMillis() / 1000;
        params.put("timestamp", String.valueOf(timestamp));
        params.put("item_id", tabId);
        // When words is null the filter_words key is absent from the map rather than present with
        // an empty value.
        if (words != null) {
            params.put("filter_words", words.getWords());
        }
        // The signature is computed from this nonce and timestampStr, and both are sent beside it,
        // so they must stay the same values that were signed.
        String nonce = SignUtils.generateNonce();
        String timestampStr = String.valueOf(ServerTime.getInstance().getTime() / 1000);
        params.put("sdk_version", "3.6.0.0");
        params.put("nonce", nonce);
        params.put("timestamp", timestampStr);
        params.put("signature", SignUtils.createSignature(nonce, DevInfo.sSecureKey, timestampStr));
        // The partner lookup here passes an empty string, while the other requests pass the
        // category or null.
        params.put("partner", PartnerProvider.getPartner(""));
        params.put("access_token", AccountManager.getInstance().getAccessToken());
        return params;
    }
}
