/*
 * Reports a dislike for an item under a drama and returns the server's status through a
 * ResultListener. buildDislikeParams fills the signing fields plus a fixed action "dislike" and
 * type "1", and uses the category both as a field and to look up the partner. sendDislike posts
 * the map and parseResult reads the top-level status fields. Transport errors and parse failures
 * give the listener a null result, while server errors carry the parsed one.
 */
package app.social;

import android.text.TextUtils;

import com.bytedance.sdk.dp.core.DevInfo;
import com.bytedance.sdk.dp.utils.JSON;
import com.bytedance.sdk.dp.utils.ServerTime;
import com.bytedance.sdk.dp.utils.SignUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import app.account.AccountManager;
import app.api.ApiUrls;
import app.core.ErrorMessages;
import app.core.ResultListener;
import app.callback.StringCallback;
import app.http.HttpRequest;
import app.http.HttpResponse2;
import app.net.model.DislikeResult;
import app.request.HttpRequestFactory;
import app.partner.PartnerProvider;
import app.http.request.PostRequest;

public class DislikeRequest {

    /**
     * dramaId goes out as "id" and dislikeId as "item_id", both as decimal strings; the partner
     * lookup takes the category, while the other requests here pass null.
     */
    private static Map<String, String> buildDislikeParams(String category, long dramaId, long dislikeId) {
        String nonce = SignUtils.generateNonce();
        long timestamp = ServerTime.getInstance().getTime() / 1000;
        String timestampStr = String.valueOf(timestamp);
        String signature = SignUtils.createSignature(nonce, DevInfo.sSecureKey, timestampStr);
        String partner = PartnerProvider.getPartner(category);
        String accessToken = AccountManager.getInstance().getAccessToken();
        String sdkVersion = "3.6.0.0";
        String action = "dislike";
        String type = "1";

        Map<String, String> params = new HashMap<>();
        params.put("signature", signature);
        params.put("timestamp", timestampStr);
        params.put("nonce", nonce);

        params.put("partner", partner);
        params.put("access_token", accessToken);
        params.put("sdk_version", sdkVersion);
        params.put("action", action);
        params.put("category", category);
        params.put("type", type);
        params.put("id", String.valueOf(dramaId));
        params.put("item_id", String.valueOf(dislikeId));
        return params;
    }

    /**
     * category is sent as given and also drives the partner value; the listener may be null, in
     * which case outcomes are dropped.
     */
    public static void sendDislike(String category, long dramaId, long dislikeId, ResultListener<DislikeResult> callback) {
        String url = ApiUrls.getDislikeUrl();

        PostRequest call = (PostRequest) HttpRequestFactory.newRequest()
                .setUrl(url)
                .addHeader("Content-Type", "application/json")
                .addHeader("Salt", SignUtils.getSalt());

        Map<String, String> params = buildDislikeParams(category, dramaId, dislikeId);
        call.setBody(params)
                .execute(new StringCallback<String>() {
                    @Override
                    public void onFailure(HttpRequest call, int code, String msg, Throwable err) {

                        if (callback != null) {
                            callback.onFailure(code, msg, null);
                        }
                    }

                    @Override
                    public void onResponse(HttpRequest call, HttpResponse2<String> response) {
                        DislikeResult result;
                        try {
                            // Any exception while building or parsing the JSON is reported as -2
                            // with its standard message, and the handler stops there.
                            JSONObject body = JSON.build(response.body);
                            result = parseResult(body);
                        } catch (Throwable e) {
                            if (callback != null) {
                                callback.onFailure(-2, ErrorMessages.errorMessage(-2), null);
                            }
                            return;
                        }
                        if (result.isSuccess()) {
                            if (callback != null) {
                                callback.onSuccess(result);
                            }
                        } else {
                            int code = result.getCode();
                            String message = result.getMessage();

                            if (TextUtils.isEmpty(message)) {
                                message = ErrorMessages.errorMessage(code);
                            }

                            if (callback != null) {
                                callback.onFailure(code, message, result);
                            }
                        }
                    }
                });

    }

    /**
     * Reads ret, msg and req_id from the top level of the body rather than from a data object, and
     * does not store the raw body as a source.
     */
    private static DislikeResult parseResult(JSONObject body) {
        DislikeResult result = new DislikeResult();

        result.setRet(JSON.getInt(body, "ret"));
        result.setMsg(JSON.getString(body, "msg"));
        result.setReqId(JSON.getString(body, "req_id"));

        return result;
    }

}
