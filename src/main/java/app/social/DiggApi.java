/*
 * Sends like and unlike actions for a content item to the digg endpoint and reports the parsed
 * reply to a ResultListener. digg and unDigg differ only in the action string they pass to
 * sendDiggAction. sendDiggAction builds signed form parameters with buildDiggParams, posts them
 * asynchronously and turns the body into a DiggResponse through parseDiggResult. Each callback
 * makes at most one listener call: a transport error, an unparsable body as code -2, a server
 * failure, or success.
 */
package app.social;

import android.text.TextUtils;

import com.bytedance.sdk.dp.core.DevInfo;
import com.bytedance.sdk.dp.utils.JSON;
import com.bytedance.sdk.dp.utils.SignUtils;
import com.bytedance.sdk.dp.utils.ServerTime;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import app.partner.PartnerProvider;
import app.http.HttpRequest;
import app.http.HttpResponse2;
import app.account.AccountManager;
import app.api.ApiUrls;
import app.net.model.DiggResponse;
import app.request.HttpRequestFactory;
import app.core.ErrorMessages;
import app.core.ResultListener;
import app.callback.StringCallback;

public class DiggApi {
    /**
     * Each call makes a fresh nonce and a timestamp from the server-synced clock and signs the
     * pair with the secure key, so every request carries its own signature. The category only
     * selects the partner value, and gid is sent as its decimal string, e.g. 42 becomes "42".
     */
    private static Map<String, String> buildDiggParams(String category, String action, long gid) {
        Map<String, String> map = new HashMap<>();
        final String nonce = SignUtils.generateNonce();
        // Integer division drops the remainder, e.g. a clock value of 12345 becomes "12".
        final String ts = String.valueOf(ServerTime.getInstance().getTime() / 1000);
        final String signature = SignUtils.createSignature(nonce, DevInfo.sSecureKey, ts);
        map.put("sdk_version", "3.6.0.0");
        map.put("nonce", nonce);
        map.put("timestamp", ts);
        map.put("signature", signature);
        map.put("partner", PartnerProvider.getPartner(category));
        map.put("access_token", AccountManager.getInstance().getAccessToken());
        map.put("group_id", String.valueOf(gid));
        map.put("action", action);
        return map;
    }

    public static void digg(final String category, final long gid, final ResultListener<DiggResponse> listener) {
        sendDiggAction(category, "digg", gid, listener);
    }

    /**
     * Reads the shared ret, msg and req_id fields and three action-specific fields from the reply
     * into a new DiggResponse. Any exception thrown here is caught in onResponse and reported as
     * -2.
     */
    private static DiggResponse parseDiggResult(JSONObject json) {
        DiggResponse resp = new DiggResponse();
        resp.setRet(JSON.getInt(json, "ret"));
        resp.setMsg(JSON.getString(json, "msg"));
        resp.setReqId(JSON.getString(json, "req_id"));
        resp.setMessage(JSON.getString(json, "action_exist"));
        resp.setStatusCode(JSON.getInt(json, "digg_count"));
        resp.setFlags(JSON.getInt(json, "bury_count"));
        return resp;
    }

    public static void unDigg(final String category, final long gid, final ResultListener<DiggResponse> listener) {
        sendDiggAction(category, "undigg", gid, listener);
    }

    /**
     * Shared by digg and unDigg. The listener may be null, in which case the request still runs
     * and its result is dropped.
     */
    private static void sendDiggAction(String category, String action, long gid, final ResultListener<DiggResponse> listener) {
        HttpRequestFactory.post()
                .url(ApiUrls.diggUrl())
                .header("Content-Type", "application/x-www-form-urlencoded")
                .header("Salt", SignUtils.getSalt())
                .params(buildDiggParams(category, action, gid))
                .enqueue(new StringCallback<String>() {
                    @Override
                    public void onError(HttpRequest request, int retryNum, String message, Throwable error) {
                        // The transport's retryNum is passed on as the failure code, with no bean.
                        if (listener != null) {
                            listener.onFailure(retryNum, message, null);
                        }
                    }

                    @Override
                    public void onResponse(HttpRequest request, HttpResponse2<String> response) {
                        DiggResponse bean;
                        try {
                            // Parsing runs even when the listener is null. A body that JSON.build
                            // or parseDiggResult cannot handle ends in failure code -2 with no
                            // bean.
                            JSONObject jsonObj = JSON.build(response.body);
                            bean = parseDiggResult(jsonObj);
                        } catch (Throwable e) {
                            if (listener != null) {
                                listener.onFailure(-2, ErrorMessages.getMessage(-2), null);
                            }
                            return;
                        }
                        if (bean.isSuccess()) {
                            if (listener != null) {
                                listener.onSuccess(bean);
                            }
                        } else {
                            // When the server sends no msg, the text falls back to the one
                            // ErrorMessages maps to ret, and the bean is still passed so the
                            // listener can inspect it.
                            int state = bean.getRet();
                            String message = bean.getMsg();
                            if (TextUtils.isEmpty(message)) {
                                message = ErrorMessages.getMessage(state);
                            }
                            if (listener != null) {
                                listener.onFailure(state, message, bean);
                            }
                        }
                    }
                });
    }
}
