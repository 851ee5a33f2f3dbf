/*
 * Requests the detail of one article by its group id through a signed, form-encoded POST and
 * returns an ArticleDetail to a ResultListener. requestDetail takes its body from buildGidParams
 * and runs the request asynchronously. parseDetailResponse fills the status fields and stores the
 * raw "data" object. The callback then picks between onSuccess, onFailure with the server code and
 * message, onFailure with -2 when parsing throws, and onFailure with the transport error. A null
 * listener is allowed.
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
import app.net.model.ArticleDetail;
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
 * 文章详情API
 */
public class ItemDetailApi {
    /**
     * 请求文章详情数据
     *
     * @param category 类型
     * @param gid      文章ID
     * @param listener 结果回调
     */
    public static void requestDetail(String category, long gid, ResultListener<ArticleDetail> listener) {
        String url = ApiUrls.getItemDetailUrl();
        PostRequest request = HttpRequestFactory.getInstance()
                .newRequest(url)
                .addHeader("Content-Type", "application/x-www-form-urlencoded")
                .addHeader("Salt", SignUtils.getSalt())
                .addParams(buildGidParams(category, gid));
        // The listener is called from this callback after the reply arrives, not before
        // requestDetail returns.
        request.execute(new StringCallback<String>() {
            @Override
            public void onResponse(HttpRequest request, HttpResponse2<String> response) {
                ArticleDetail result;
                // Only JSON building and parsing are guarded here, so an exception thrown by the
                // listener is not reported as a -2 parse failure.
                try {
                    JSONObject jsonRoot = JSON.build(response.body);
                    result = parseDetailResponse(jsonRoot);
                } catch (Throwable e) {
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
                    // An empty server message falls back to the ErrorMessages text for the
                    // returned code, and the parsed detail is still passed as the third argument.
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
    private static Map<String, String> buildGidParams(String category, long gid) {
        // One nonce and one server-time timestamp in seconds feed the signature and are also sent
        // as params, so the three values must come from the same call.
        String nonce = SignUtils.generateNonce();
        String timestamp = String.valueOf(ServerTime.getInstance().getTime() / 1000);
        String signature = SignUtils.createSignature(nonce, DevInfo.sSecureKey, timestamp);
        Map<String, String> params = new HashMap<>();
        params.put("sdk_version", "3.6.0.0");
        params.put("nonce", nonce);
        params.put("timestamp", timestamp);
        params.put("signature", signature);
        // The partner is chosen from the category, and the category is also sent on its own under
        // "category".
        params.put("partner", PartnerProvider.getPartner(category));
        params.put("access_token", AccountManager.getInstance().getAccessToken());
        // gid is sent as its decimal string, for example 42 becomes "42".
        params.put("gid", String.valueOf(gid));
        params.put("category", category);
        return params;
    }

    /**
     * 解析文章详情响应
     *
     * @param jsonObject json对象
     * @return 文章详情对象
     */
    private static ArticleDetail parseDetailResponse(JSONObject jsonObject) {
        // parse fills the status that isSuccess, getCode and getMessage read in the callback;
        // setData stores the reply's "data" object without unpacking it further.
        ArticleDetail result = new ArticleDetail();
        result.parse(jsonObject);
        result.setData(JSON.getJsonObject(jsonObject, "data"));
        return result;
    }
}
