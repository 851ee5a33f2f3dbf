/*
 * Fetches playback details for one video with a form-encoded HTTP POST and passes the parsed
 * result to a ResultListener. buildRequestParams assembles the signed device, network and account
 * fields, and requestVideoModel sends them with a Salt header. On a response,
 * parseVideoModelResponse turns the JSON body into a ModelResponse whose data is an AdVideoInfo.
 * Transport failures forward the HTTP layer's code, parse failures become code -2, and a parsed
 * but unsuccessful response is reported as a failure carrying the ModelResponse. Every listener
 * call is skipped when the callback is null.
 */
package app.social;

import com.bytedance.sdk.dp.utils.DeviceUtils;
import com.bytedance.sdk.dp.utils.ServerTime;
import com.bytedance.sdk.dp.utils.SignUtils;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;

import com.bytedance.sdk.dp.core.DevInfo;
import com.bytedance.sdk.dp.utils.InnerManager;
import com.bytedance.sdk.dp.utils.JSON;
import com.bytedance.sdk.dp.utils.NetworkUtils;
import com.bytedance.sdk.dp.utils.service.ServiceManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import app.partner.PartnerProvider;
import app.vod.VodService;
import app.http.HttpRequest;
import app.http.HttpResponse2;
import app.http.request.PostRequest;
import app.account.AccountManager;
import app.api.ApiUrls;
import app.net.model.ModelResponse;
import app.live.model.AdVideoInfo;
import app.request.HttpRequestFactory;
import app.request.PerfLogger;
import app.core.ErrorMessages;
import app.core.ResultListener;
import app.callback.StringCallback;

/**
 * description ：视频播放
 */
public class VideoModelRequest {

    /**
     * The nonce and timestamp that go into the signature are also sent as their own fields, so all
     * three must come from this one call and stay together.
     */
    private static Map<String, String> buildRequestParams(String partner, String videoId) {
        Map<String, String> params = new HashMap<>();

        // 随机因子
        String nonce = SignUtils.generateNonce();
        // The ServerTime clock in milliseconds becomes whole seconds by integer division, so
        // 12,345 ms is sent as "12".
        String timestamp = String.valueOf(ServerTime.getInstance().getTime() / 1000L);
        // 签名
        String signature = SignUtils.createSignature(nonce, DevInfo.sSecureKey, timestamp);
        String token = AccountManager.getInstance().getAccessToken();

        params.put("signature", signature);
        // The SDK version is a fixed literal, not read from the build.
        params.put("sdk_version", "3.6.0.0");
        params.put("vod_version", ServiceManager.getInstance().getService(VodService.class).getVodVersion());
        // The numeric Android API level is sent as a string.
        params.put("os_api", Build.VERSION.SDK_INT + "");
        params.put("dt", DeviceUtils.getDeviceModel());
        params.put("ac", NetworkUtils.getNetworkTypeString(InnerManager.getContext()));
        params.put("type", DeviceUtils.getDeviceType(InnerManager.getContext()) + "");
        params.put("os", "Android");
        params.put("os_version", DeviceUtils.getOsVersion());
        params.put("device_brand", DeviceUtils.getDeviceBrand());
        params.put("clientVersion", DeviceUtils.getAppVersion());
        params.put("timestamp", timestamp);
        params.put("nonce", nonce);
        // The partner field is derived from the caller's ad code through PartnerProvider rather
        // than sent as given.
        params.put("partner", PartnerProvider.getPartner(partner));
        params.put("access_token", token);
        params.put("video_id", videoId);

        return params;
    }

    /**
     * Sends the request asynchronously, with adCode feeding the partner field and vid the video_id
     * field. A null callback is allowed, and every outcome is then dropped.
     */
    public static void requestVideoModel(String adCode, String vid, final ResultListener<ModelResponse> callback) {
        ((PostRequest) HttpRequestFactory.getInstance().post(ApiUrls.getVideoModelUrl())
                .addHeader("Content-Type", "application/x-www-form-urlencoded")
                .addHeader("Salt", SignUtils.getSalt()))
                .params(buildRequestParams(adCode, vid))
                .enqueue(new StringCallback<String>() {
                    // The HTTP layer's code and message are forwarded unchanged, with no
                    // ModelResponse because nothing was parsed.
                    @Override
                    public void onFailure(HttpRequest request, int code, String msg, Throwable throwable) {
                        if (callback != null) {
                            callback.onFailure(code, msg, null);
                        }
                    }

                    @Override
                    public void onResponse(HttpRequest request, HttpResponse2<String> response) {
                        ModelResponse result;
                        // Any Throwable while building or parsing the JSON is reported as code -2
                        // with ErrorMessages' text for -2.
                        try {
                            // elapsedRealtime is monotonic, so the logged parse time is not skewed
                            // by wall-clock changes.
                            long begin = SystemClock.elapsedRealtime();
                            JSONObject dataJson = JSON.build(response.body);
                            result = parseVideoModelResponse(dataJson);
                            PerfLogger.log("VideoModelRsp", SystemClock.elapsedRealtime() - begin);
                        } catch (Throwable t) {
                            if (callback != null) {
                                callback.onFailure(-2, ErrorMessages.errorMessage(-2), null);
                            }
                            // Returning here keeps dealResult from running with an unassigned
                            // result.
                            return;
                        }
                        // dealResult runs after the try, so an exception thrown by the
                        // caller's onSuccess is not turned into a -2 error.
                        dealResult(result);
                    }

                    // A successful result goes to onSuccess. Otherwise the server's ret and msg
                    // are forwarded, and an empty msg is replaced by
                    // ErrorMessages.getMessage(code); for example, ret 1001 with msg "" reports
                    // the table's text for 1001.
                    private void dealResult(ModelResponse result) {
                        if (result.isSuccess()) {
                            if (callback != null) {
                                callback.onSuccess(result);
                            }
                        } else {
                            int code = result.getCode();
                            String msg = result.getMessage();
                            if (TextUtils.isEmpty(msg)) {
                                msg = ErrorMessages.getMessage(code);
                            }
                            if (callback != null) {
                                callback.onFailure(code, msg, result);
                            }
                        }
                    }
                });
    }

    /**
     * Copies the top-level ret, msg and req_id fields into the ModelResponse. Only when a "data"
     * object is present is an AdVideoInfo built and attached; otherwise the data stays unset. The
     * raw data JSON is also kept through setJson, so fields not mapped here remain reachable.
     */
    private static ModelResponse parseVideoModelResponse(JSONObject dataJson) {
        ModelResponse result = new ModelResponse();
        result.setCode(JSON.getInt(dataJson, "ret"));
        result.setMessage(JSON.getString(dataJson, "msg"));
        result.setReqId(JSON.getString(dataJson, "req_id"));

        JSONObject data = JSON.getJsonObject(dataJson, "data");
        if (data != null) {
            AdVideoInfo videoModelDetail = new AdVideoInfo();
            videoModelDetail.setJson(data);
            videoModelDetail.setStatus(JSON.getInt(data, "status"));
            videoModelDetail.setMessage(JSON.getString(data, "message"));
            videoModelDetail.setEnableSsl(JSON.getBoolean(data, "enable_ssl"));
            videoModelDetail.setVideoId(JSON.getString(data, "video_id"));
            // A missing video_duration defaults to 0. The value is read as a double and narrowed
            // to float, so 12.5 stays 12.5 but digits beyond float precision are lost.
            videoModelDetail.setVideoDuration(Double.valueOf(JSON.getDouble(data, "video_duration", 0)).floatValue());
            videoModelDetail.setMediaType(JSON.getString(data, "media_type"));
            videoModelDetail.setFallbackApi(JSON.getString(data, "fallback_api"));
            videoModelDetail.setKeySeed(JSON.getString(data, "key_seed"));
            result.setData(videoModelDetail);
        }

        return result;
    }


}
