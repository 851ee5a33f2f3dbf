/*
 * Fetches a count and a tip label in one signed form-encoded POST and delivers them to a
 * ResultListener as a CountResult. buildParams adds device, OS, network and video-service details
 * to the usual partner, token and signing fields. fetch sends them, and parseResult copies the
 * reply's data into a PlayState attached to the result. Unlike the comment requests, the reply is
 * parsed even without a listener, and the null checks are made at each delivery point.
 */
package app.social;

import android.os.Build;
import android.text.TextUtils;

import com.bytedance.sdk.dp.core.DevInfo;
import com.bytedance.sdk.dp.utils.DeviceUtils;
import com.bytedance.sdk.dp.utils.InnerManager;
import com.bytedance.sdk.dp.utils.JSON;
import com.bytedance.sdk.dp.utils.NetworkUtils;
import com.bytedance.sdk.dp.utils.ServerTime;
import com.bytedance.sdk.dp.utils.SignUtils;
import com.bytedance.sdk.dp.utils.service.ServiceManager;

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
import app.live.model.PlayState;
import app.net.model.CountResult;
import app.request.HttpRequestFactory;
import app.partner.PartnerProvider;
import app.http.request.PostRequest;
import app.vod.VodService;

public class CountRequest {

    /**
     * The signature covers only nonce, secure key and timestamp, so all three are computed
     * together and sent with matching values; the timestamp is server time in seconds, e.g. 12345
     * ms gives "12".
     */
    private static Map<String, String> buildParams() {
        Map<String, String> params = new HashMap<>();
        String nonce = SignUtils.generateNonce();
        long timestamp = ServerTime.getInstance().getTime() / 1000;
        String timestampStr = String.valueOf(timestamp);
        String signature = SignUtils.createSignature(nonce, DevInfo.sSecureKey, timestampStr);
        String accessToken = AccountManager.getInstance().getAccessToken();
        String sdkVersion = "3.6.0.0";

        params.put("partner", PartnerProvider.getPartner(null));
        params.put("access_token", accessToken);
        params.put("os_version", DeviceUtils.getOsVersion());
        params.put("sdk_version", sdkVersion);

        // Needs a VodService registered with ServiceManager, since its version is read directly
        // from the returned service.
        params.put("vod_version", ServiceManager.getInstance().getService(VodService.class).getVodVersion());

        // Numbers are turned into strings by concatenation with "" because the parameter map holds
        // only strings.
        params.put("type", "" + DeviceUtils.getDeviceType(InnerManager.getContext()));
        params.put("os", "Android");
        params.put("ac", NetworkUtils.getNetworkTypeString(InnerManager.getContext()));
        params.put("dt", DeviceUtils.getDeviceModel()); //机型
        params.put("os_api", "" + Build.VERSION.SDK_INT);


        params.put("signature", signature);
        params.put("timestamp", timestampStr);
        params.put("nonce", nonce);
        return params;
    }

    /**
     * Server errors carry their CountResult to onFailure, while transport errors and parse
     * failures pass null.
     */
    public static void fetch(ResultListener<CountResult> callback) {
        String url = ApiUrls.getCountUrl();

        PostRequest call = (PostRequest) HttpRequestFactory.newRequest()
                .setUrl(url)
                .addHeader("Content-Type", "application/x-www-form-urlencoded")
                .addHeader("Salt", SignUtils.getSalt());

        Map<String, String> params = buildParams();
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
                        CountResult result;
                        try {
                            // A parse exception ends the handler after reporting -2, so neither
                            // the success nor the server-error path runs.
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

                            // An empty or null server message is replaced by the local text for
                            // the same code.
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
     * Always attaches a PlayState, even when "data" is missing, so the result's data is never left
     * unset. req_id is copied only when non-empty, so an empty one leaves the result's own reqId
     * untouched.
     */
    private static CountResult parseResult(JSONObject body) {
        CountResult result = new CountResult();

        result.setSource(body);
        PlayState playState = new PlayState();
        result.setData(playState);
        JSONObject jData = JSON.getJsonObject(body, "data");
        if (jData != null) {
            String reqId = JSON.getString(jData, "req_id");
            if (!TextUtils.isEmpty(reqId)) {
                result.setReqId(reqId);
            }
            playState.setCount(JSON.getInt(jData, "count"));
            playState.setLabel(JSON.getString(jData, "tip"));
        }
        return result;
    }

}
