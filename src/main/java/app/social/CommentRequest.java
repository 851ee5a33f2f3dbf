/*
 * Posts and deletes comments through signed form-encoded POST requests and hands the parsed result
 * to a ResultListener. Both public calls start from buildCommonParams for the signature,
 * timestamp, nonce, partner and access token, add their own fields, execute the request and parse
 * the JSON reply into a result object. In each response handler a null listener means the reply is
 * ignored entirely. A parse exception becomes code -2. A non-success result is reported with its
 * own code and message, falling back to ErrorMessages when the message is empty.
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
import app.net.model.CommentDeleteResult;
import app.net.model.CommentResult;
import app.request.HttpRequestFactory;
import app.partner.PartnerProvider;
import app.http.request.PostRequest;

public class CommentRequest {

    /**
     * Builds fresh signing fields on every call: a new nonce, and the server time cut from
     * milliseconds to whole seconds (for example 12345 ms becomes "12"). Both go with the secure
     * key into the signature, so the three values sent always belong together.
     */
    private static HashMap<String, String> buildCommonParams() {
        HashMap<String, String> params = new HashMap<>();
        String nonce = SignUtils.generateNonce();
        long timestamp = ServerTime.getInstance().getTime() / 1000;
        String timestampStr = String.valueOf(timestamp);
        String signature = SignUtils.createSignature(nonce, DevInfo.sSecureKey, timestampStr);

        params.put("signature", signature);
        params.put("timestamp", timestampStr);
        params.put("nonce", nonce);
        params.put("partner", PartnerProvider.getPartner(null));
        params.put("access_token", AccountManager.getInstance().getAccessToken());
        params.put("sdk_version", "3.6.0.0");

        return params;
    }

    /**
     * gid must be non-null, since toString is called on it directly and a null throws before any
     * request is sent.
     */
    private static Map<String, String> buildReplyParams(Long groupId, String replyText) {
        HashMap<String, String> params = buildCommonParams();
        params.put("group_id", groupId.toString());
        params.put("text", replyText);
        return params;
    }

    private static Map<String, String> buildDeleteParams(String commentId) {
        HashMap<String, String> params = buildCommonParams();
        params.put("id", commentId);
        return params;
    }

    /**
     * Transport errors arrive in onFailure with the HTTP layer's code and message and a null
     * result, while replies go through parseReply; callback may be null, in which case nothing is
     * reported.
     */
    public static void publish(Long gid, String content, ResultListener<CommentResult> callback) {
        PostRequest call = (PostRequest) HttpRequestFactory.newRequest()
                .addHeader("Content-Type", "application/x-www-form-urlencoded")
                .addHeader("Salt", SignUtils.getSalt())
                .setUrl(ApiUrls.getPublishCommentUrl());

        Map<String, String> params = buildReplyParams(gid, content);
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
                        if (callback != null) {
                            CommentResult ret;
                            try {
                                // Any exception from building or parsing the JSON, including a
                                // malformed body, is caught below and mapped to -2 with its
                                // standard message, so the listener never receives a half-filled
                                // result.
                                JSONObject body = JSON.build(response.body);
                                ret = parseReply(body);
                            } catch (Throwable e) {
                                callback.onFailure(-2, ErrorMessages.errorMessage(-2), null);
                                return;
                            }
                            if (ret.isSuccess()) {
                                callback.onSuccess(ret);
                            } else {
                                int code = ret.getCode();
                                String msg = ret.getMessage();
                                // A server error with an empty or null message gets the local text
                                // for its code, e.g. code 5 with msg "" is reported as
                                // ErrorMessages.errorMessage(5); the parsed result is still passed
                                // along.
                                if (TextUtils.isEmpty(msg)) {
                                    msg = ErrorMessages.errorMessage(code);
                                }
                                callback.onFailure(code, msg, ret);
                            }
                        }
                    }
                });
    }

    /**
     * Mirrors publish, differing only in the URL, the single id parameter and the result type
     * built by parseDelete.
     */
    public static void delete(String commentId, ResultListener<CommentDeleteResult> callback) {
        PostRequest call = (PostRequest) HttpRequestFactory.newRequest()
                .addHeader("Content-Type", "application/x-www-form-urlencoded")
                .addHeader("Salt", SignUtils.getSalt())
                .setUrl(ApiUrls.getDeleteCommentUrl());

        Map<String, String> params = buildDeleteParams(commentId);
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
                        if (callback != null) {
                            CommentDeleteResult ret;
                            try {
                                JSONObject body = JSON.build(response.body);
                                ret = parseDelete(body);
                            } catch (Throwable e) {
                                callback.onFailure(-2, ErrorMessages.errorMessage(-2), null);
                                return;
                            }
                            if (ret.isSuccess()) {
                                callback.onSuccess(ret);
                            } else {
                                int code = ret.getCode();
                                String msg = ret.getMessage();
                                if (TextUtils.isEmpty(msg)) {
                                    msg = ErrorMessages.errorMessage(code);
                                }
                                callback.onFailure(code, msg, ret);
                            }
                        }
                    }
                });
    }

    /**
     * A null body yields an empty CommentResult with no source. Otherwise the raw body is stored,
     * and data's comment id string, text and creation time map onto title, subtitle and timestamp;
     * optString and optLong give "" and 0 when a key is missing.
     */
    private static CommentResult parseReply(JSONObject body) {
        CommentResult ret = new CommentResult();
        if (body != null) {
            ret.setSource(body);
            JSONObject jData = JSON.getJsonObject(body, "data");
            if (jData != null) {
                ret.setTitle(jData.optString("comment_id_str"));
                ret.setSubtitle(jData.optString("comment_text"));
                ret.setTimestamp(jData.optLong("create_time"));
            }
        }
        return ret;
    }

    /**
     * Stores the raw body and turns data.comment_id into text; optLong returns 0 for a missing or
     * non-numeric id, so such replies yield the text "0".
     */
    private static CommentDeleteResult parseDelete(JSONObject body) {
        CommentDeleteResult ret = new CommentDeleteResult();
        if (body != null) {
            ret.setSource(body);
            JSONObject jData = JSON.getJsonObject(body, "data");
            if (jData != null) {
                ret.setText(Long.toString(jData.optLong("comment_id")));
            }
        }
        return ret;
    }

}
