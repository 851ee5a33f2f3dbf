/*
 * Follows or unfollows a user with one signed form-encoded POST, choosing the endpoint by a flag,
 * and reports the outcome through a ResultListener. buildParams adds the target user id to the
 * usual signing, partner and token fields. fetch executes the request and parseResult wraps the
 * reply in a UserResult. Transport errors and parse failures reach the listener with a null
 * result; server errors carry the parsed one, with a fallback message when the server sent none.
 */
package app.social;

import android.text.TextUtils;

import com.bytedance.sdk.dp.core.DevInfo;
import com.bytedance.sdk.dp.utils.JSON;
import com.bytedance.sdk.dp.utils.ServerTime;
import com.bytedance.sdk.dp.utils.SignUtils;

import java.util.HashMap;

import org.json.JSONObject;

import app.account.AccountManager;
import app.api.ApiUrls;
import app.core.ErrorMessages;
import app.core.ResultListener;
import app.callback.StringCallback;
import app.http.HttpRequest;
import app.http.HttpResponse2;
import app.live.model.LiveCardPlaceholder;
import app.net.model.UserResult;
import app.request.HttpRequestFactory;
import app.partner.PartnerProvider;
import app.http.request.PostRequest;

public class UserRequest {

    /**
     * uid is put as given, and a HashMap accepts null values, so a null uid becomes a null entry
     * rather than an exception here.
     */
    private static HashMap<String, String> buildParams(String uid) {
        HashMap<String, String> params = new HashMap<>();
        String nonce = SignUtils.generateNonce();
        long timestamp = ServerTime.getInstance().getTime() / 1000;
        String timestampStr = String.valueOf(timestamp);
        String signature = SignUtils.createSignature(nonce, DevInfo.sSecureKey, timestampStr);

        params.put("signature", signature);
        params.put("timestamp", timestampStr);
        params.put("nonce", nonce);

        params.put("user_id", uid);
        params.put("sdk_version", "3.6.0.0");
        params.put("partner", PartnerProvider.getPartner(null));
        params.put("access_token", AccountManager.getInstance().getAccessToken());

        return params;
    }

    /**
     * follow true posts to the follow URL and false to the unfollow URL; both send identical
     * parameters, so only the endpoint tells them apart.
     */
    public static void fetch(String uid, boolean follow, ResultListener<UserResult> callback) {

        String url;
        if (follow) {
            url = ApiUrls.getFollowUrl();
        } else {
            url = ApiUrls.getUnfollowUrl();
        }

        PostRequest call = (PostRequest) HttpRequestFactory.newRequest()
                .setUrl(url)
                .addHeader("Content-Type", "application/x-www-form-urlencoded")
                .addHeader("Salt", SignUtils.getSalt());

        HashMap<String, String> params = buildParams(uid);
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
                        UserResult result;
                        try {
                            // If JSON.build yields null, parseResult throws when it dereferences
                            // body, and this catch reports -2.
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
     * Keeps the raw body as the result's source and attaches a new LiveCardPlaceholder as its data
     * whether or not "data" is present.
     */
    private static UserResult parseResult(JSONObject body) {
        UserResult result = new UserResult();

        result.setSource(body);
        JSONObject jData = body.optJSONObject("data");
        LiveCardPlaceholder card = new LiveCardPlaceholder();

        if (jData != null) {
            jData.optBoolean("create");
            jData.optString("description");
            jData.optBoolean("block");
            jData.optString("user_id");
        }
        result.setData(card);
        return result;
    }

}
