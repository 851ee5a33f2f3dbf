/*
 * Fetches the account's profile using the current access token. buildProfileParams makes a signed
 * form map, fetchUserProfile posts it and hands the body to parseUserProfile, and the resulting
 * UserProfileResponse or an error code goes to a ResultListener. Parsing is skipped when the
 * listener is null, and is otherwise timed through PerfLogger.
 */
package app.social;

import android.os.SystemClock;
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
import app.net.model.UserProfileResponse;
import app.request.HttpRequestFactory;
import app.request.PerfLogger;
import app.core.ErrorMessages;
import app.core.ResultListener;
import app.callback.StringCallback;

public class UserProfileApi {
    /**
     * Carries the same signature, partner, token and SDK version fields as the other builders
     * here, and no request-specific ones. A fresh nonce and timestamp are made on each call.
     */
    private static Map<String, String> buildProfileParams() {
        Map<String, String> map = new HashMap<>();
        final String nonce = SignUtils.generateNonce();
        final String timestamp = String.valueOf(ServerTime.getInstance().getTime() / 1000);
        final String signature = SignUtils.createSignature(nonce, DevInfo.sSecureKey, timestamp);
        map.put("signature", signature);
        map.put("timestamp", timestamp);
        map.put("nonce", nonce);
        map.put("partner", PartnerProvider.getPartner(null));
        map.put("access_token", AccountManager.getInstance().getAccessToken());
        map.put("sdk_version", "3.6.0.0");
        return map;
    }

    /**
     * An unparsable body gives failure -2 with no bean. A rejected reply gives ret and msg, with
     * msg replaced by the ErrorMessages text for ret when empty.
     */
    public static void fetchUserProfile(ResultListener<UserProfileResponse> listener) {
        HttpRequestFactory
                .post()
                .header("Content-Type", "application/x-www-form-urlencoded")
                .header("Salt", SignUtils.getSalt())
                .url(ApiUrls.userProfileUrl())
                .params(buildProfileParams())
                .enqueue(new StringCallback<String>() {
                    @Override
                    public void onError(HttpRequest request, int retryNum, String message, Throwable error) {
                        if (listener != null) {
                            listener.onFailure(retryNum, message, null);
                        }
                    }

                    @Override
                    public void onResponse(HttpRequest request, HttpResponse2<String> response) {
                        if (listener != null) {
                            UserProfileResponse bean;
                            try {
                                long time = SystemClock.elapsedRealtime();
                                JSONObject json = JSON.build(response.body);
                                bean = parseUserProfile(json);
                                // Logged only when building and parsing finish without throwing.
                                PerfLogger.log("UserProfileRsp", (SystemClock.elapsedRealtime() - time));
                            } catch (Throwable e) {
                                listener.onFailure(-2, ErrorMessages.getMessage(-2), null);
                                return;
                            }
                            if (bean.isSuccess()) {
                                listener.onSuccess(bean);
                            } else {
                                int state = bean.getRet();
                                String message = bean.getMsg();
                                if (TextUtils.isEmpty(message)) {
                                    message = ErrorMessages.getMessage(state);
                                }

                                listener.onFailure(state, message, bean);
                            }
                        }
                    }
                });
    }

    /**
     * A null json returns an empty bean instead of throwing. Missing keys give optString's empty
     * string and optInt's zero, so a reply without total_digg_count reports 0. The avatar is read
     * from the key avator.
     */
    private static UserProfileResponse parseUserProfile(JSONObject json) {
        UserProfileResponse bean = new UserProfileResponse();
        if (json != null) {
            bean.parseCommon(json);
            bean.setAvatar(json.optString("avator"));
            bean.setCover(json.optString("bg_pic"));
            bean.setNickname(json.optString("name"));
            bean.setTotalDiggCount(json.optInt("total_digg_count"));
            bean.setTotalFollowingCount(json.optInt("total_following_count"));
        }

        return bean;
    }
}
