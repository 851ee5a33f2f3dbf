/*
 * Fetches one feed page through a signed, form-encoded POST and hands the parsed FeedResponse to a
 * ResultListener. requestFeed formats the page values into the URL, adds the params from
 * buildFeedParams plus a few more, and runs the request asynchronously. In the callback,
 * ItemParser.parseFeedResponse turns the body into a FeedResponse, and the time it takes is logged
 * under "FeedRsp". The response then goes to onSuccess, to onFailure with the server code, to
 * onFailure with -2 when parsing throws, or to onFailure with the transport error. A null listener
 * is allowed.
 */
package app.social;

import android.os.Build;
import android.os.SystemClock;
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
import app.net.model.FeedResponse;
import app.partner.PartnerProvider;
import app.request.HttpRequestFactory;
import app.request.PerfLogger;
import app.vod.VodService;
import com.bytedance.sdk.dp.core.DevInfo;
import com.bytedance.sdk.dp.utils.InnerManager;
import com.bytedance.sdk.dp.utils.JSON;
import com.bytedance.sdk.dp.utils.NetworkUtils;
import com.bytedance.sdk.dp.utils.DeviceUtils;
import com.bytedance.sdk.dp.utils.SignUtils;
import com.bytedance.sdk.dp.utils.ServerTime;
import com.bytedance.sdk.dp.utils.FormatUtils;
import com.bytedance.sdk.dp.utils.DeviceUtils;
import com.bytedance.sdk.dp.utils.ScreenUtils;
import com.bytedance.sdk.dp.utils.service.ServiceManager;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

/**
 * Feed API
 */
public class FeedApi {
    /**
     * Requests a feed page.
     *
     * @param category category of the feed
     * @param max      first value formatted into the feed url
     * @param count    second value formatted into the feed url
     * @param storerId root group id, sent only when positive
     * @param listener result callback
     */
    public static void requestFeed(String category, long max, long count,
                                    long storerId, ResultListener<FeedResponse> listener) {
        // ApiUrls.getFeedUrl() must be a format string with two slots that accept longs, filled in
        // order with max and then count.
        String url = String.format(ApiUrls.getFeedUrl(), max, count);
        // device_id, format and count are added after the shared map. The body's count is always
        // the fixed "10", and the count argument reaches the server only through the URL.
        PostRequest request = HttpRequestFactory.getInstance().newRequest(url)
                .addHeader("Content-Type", "application/x-www-form-urlencoded")
                .addHeader("Salt", SignUtils.getSalt())
                .addParams(buildFeedParams(category, storerId))
                .addParam("device_id",DeviceUtils.getDeviceId())
                .addParam("format","json")
                .addParam("count","10")
                ;
        request.execute(new StringCallback<String>() {
            @Override
            public void onResponse(HttpRequest request, HttpResponse2<String> response) {
                FeedResponse result;
                try {
                    // The timing covers only building and parsing the JSON, measured on
                    // elapsedRealtime so wall-clock changes cannot skew it. It is recorded only
                    // when parsing completes, because a throw jumps to the catch before
                    // PerfLogger.record.
                    long startTime = SystemClock.elapsedRealtime();
                    JSONObject jsonRoot = JSON.build(response.body);
                    result = ItemParser.parseFeedResponse(jsonRoot);

                    long endTime = SystemClock.elapsedRealtime();
                    PerfLogger.record("FeedRsp", endTime - startTime);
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
                    // On a server-reported failure the code comes from the parsed response, and an
                    // empty message is replaced by the ErrorMessages text for that code.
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
     * Builds the feed request params.
     */
    private static Map<String, String> buildFeedParams(String category, long rootGid) {
        // The nonce and the server-time timestamp are each created once and used both for the
        // signature and as sent params, so the server can recompute the same signature.
        String deviceId = DeviceUtils.getDeviceId();
        String nonce = SignUtils.generateNonce();
        // Server time in milliseconds is divided down to whole seconds, for example 98765432 ms
        // becomes "98765".
        String timestamp = String.valueOf(ServerTime.getInstance().getTime() / 1000);
        String signature = SignUtils.createSignature(nonce, DevInfo.sSecureKey, timestamp);
        String token = AccountManager.getInstance().getAccessToken();
        Map<String, String> params = new HashMap<>();
        params.put("sdk_version", "3.6.0.0");
        // The VodService is looked up from the service registry on every call, and its version
        // string is sent as vod_version.
        VodService em = ServiceManager.getInstance().getService(VodService.class);
        params.put("vod_version", em.getVodVersion());
        params.put("signature", signature);
        params.put("timestamp", timestamp);
        params.put("nonce", nonce);
        params.put("partner", PartnerProvider.getPartner(category));
        params.put("access_token", token);
        params.put("dt", DeviceUtils.getDeviceModel());
        // SDK_INT is sent as a decimal string, for example API level 30 becomes "30".
        params.put("os_api", Build.VERSION.SDK_INT + "");
        // ac holds the network type as a string from NetworkUtils, read from the shared inner
        // context.
        params.put("ac", NetworkUtils.getNetworkTypeString(InnerManager.getContext()));
        params.put("uuid", deviceId);
        params.put("openudid", DeviceUtils.getOpenUdid());
        params.put("imsi", DeviceUtils.getImsi());
        params.put("type", DeviceUtils.getDeviceType(InnerManager.getContext()) + "");
        params.put("os", "Android");
        params.put("os_version", DeviceUtils.getOsVersion());
        params.put("device_brand", DeviceUtils.getDeviceBrand());
        params.put("clientVersion", DeviceUtils.getAppVersion());
        int screenWidth = ScreenUtils.getScreenWidth(InnerManager.getContext());
        int screenHeight = ScreenUtils.getScreenHeight(InnerManager.getContext());
        // resolution is "width*height", for example 1080 by 2340 gives "1080*2340", formatted with
        // the device's default locale.
        String resolution = String.format(Locale.getDefault(), "%d*%d", screenWidth, screenHeight);
        params.put("resolution", resolution);
        params.put("category", category);

        // root_gid is sent only for positive ids, so 0 or a negative value leaves the key out
        // entirely.
        if (rootGid > 0) {
            params.put("root_gid", String.valueOf(rootGid));
        }
        return params;
    }
}
