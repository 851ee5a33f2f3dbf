/*
 * Serves two paged lists from the same mix-list URL, told apart by platform_source: 2 for the
 * items of one mix and 1 for the mixes of an author. Both requests start from the signed params of
 * buildCommonParams. requestMixList parses into a FlagListResponse of DrawItem entries through
 * parseMixListResponse and parseFeedItems. requestAuthorMixList parses into a PagedListResponse of
 * DurationInfo summaries through parseAuthorMixResponse and parseMixList, and logs its parse time.
 */
package app.social;

import android.os.SystemClock;
import android.text.TextUtils;

import app.account.AccountManager;
import app.api.ApiUrls;
import app.callback.StringCallback;
import app.core.ErrorMessages;
import app.core.ResultListener;
import app.http.HttpRequest;
import app.http.HttpResponse2;
import app.http.request.PostRequest;
import app.live.model.DrawItem;
import app.live.model.DurationInfo;
import app.net.model.FlagListResponse;
import app.net.model.PagedListResponse;
import app.partner.PartnerProvider;
import app.request.HttpRequestFactory;
import app.request.PerfLogger;
import com.bytedance.sdk.dp.core.DevInfo;
import com.bytedance.sdk.dp.utils.InnerManager;
import com.bytedance.sdk.dp.utils.JSON;
import com.bytedance.sdk.dp.utils.DeviceUtils;
import com.bytedance.sdk.dp.utils.SignUtils;
import com.bytedance.sdk.dp.utils.ServerTime;
import com.bytedance.sdk.dp.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * All requests here post form-encoded params signed with a fresh nonce and timestamp. Every reply
 * reaches the listener, which may be null, as onSuccess, as onFailure with the server code, as a
 * transport error, or as -2 when parsing the body throws.
 */
public class MixApi {

    // ==================== Mix Feed ====================

    public static void requestMixList(long mixId, int offset, int count, long userId, ResultListener<FlagListResponse> listener) {
        String url = ApiUrls.getMixListUrl();

        PostRequest request = HttpRequestFactory.getInstance()
                .newRequest(url)
                .addHeader("Content-Type", "application/x-www-form-urlencoded")
                .addHeader("Salt", SignUtils.getSalt())
                .addParams(buildCommonParams())
                .addParam("platform_source", String.valueOf(2))
                .addParam("cursor", String.valueOf(offset))
                .addParam("count", String.valueOf(count));
        // user_id and mix_id are added only when positive, so 0 leaves either filter off the
        // request.
        if (userId > 0) {
            request.addParam("user_id", String.valueOf(userId));
        }
        if (mixId > 0) {
            request.addParam("mix_id", String.valueOf(mixId));
        }
        request.execute(new StringCallback<String>() {
            @Override
            public void onResponse(HttpRequest request, HttpResponse2<String> response) {
                FlagListResponse result;
                try {
                    JSONObject jsonRoot = JSON.build(response.body);
                    result = parseMixListResponse(jsonRoot);
                } catch (Throwable e) {
                    if (listener != null) {
                        listener.onFailure(-2, ErrorMessages.errorMessage(-2), null);
                    }
                    return;
                }
                // Success and failure are decided by the status that FlagListResponse.parse read,
                // before the listener is chosen.
                if (result.isSuccess()) {
                    if (listener != null) {
                        listener.onSuccess(result);
                    }
                } else {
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
     * Lists the mixes of one author; userId is passed through as a string, and cursor and count
     * are sent as decimal strings.
     */
    public static void requestAuthorMixList(String userId, int cursor, int count, ResultListener<PagedListResponse> listener) {
        String url = ApiUrls.getMixListUrl();

        PostRequest request = HttpRequestFactory.getInstance()
                .newRequest(url)
                .addHeader("Content-Type", "application/x-www-form-urlencoded")
                .addHeader("Salt", SignUtils.getSalt())
                .addParams(buildCommonParams())
                .addParam("platform_source", String.valueOf(1))
                .addParam("cursor", String.valueOf(cursor))
                .addParam("count", String.valueOf(count))
                .addParam("user_id", userId);

        request.execute(new StringCallback<String>() {
            @Override
            public void onResponse(HttpRequest request, HttpResponse2<String> response) {
                PagedListResponse result;
                try {
                    // The time to build and parse the body is recorded as "AuthorMixRsp" only when
                    // parsing succeeds, because a throw skips the record call.
                    long start = SystemClock.elapsedRealtime();
                    JSONObject jsonRoot = JSON.build(response.body);
                    result = parseAuthorMixResponse(jsonRoot);
                    long end = SystemClock.elapsedRealtime();
                    PerfLogger.record("AuthorMixRsp", end - start);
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
                    // An empty server message is replaced by the ErrorMessages text for the same
                    // code.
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
     * Each call makes a fresh nonce and server-time timestamp and signs them, so every request
     * gets its own signature; the map is never reused between requests.
     */
    private static Map<String, String> buildCommonParams() {
        Map<String, String> params = new HashMap<>();

        String deviceId = DeviceUtils.getDeviceId();
        String nonce = SignUtils.generateNonce();
        String timestamp = String.valueOf(ServerTime.getInstance().getTime() / 1000);
        String signature = SignUtils.createSignature(nonce, DevInfo.sSecureKey, timestamp);
        String token = AccountManager.getInstance().getAccessToken();

        params.put("sdk_version", "3.6.0.0");
        params.put("signature", signature);
        params.put("timestamp", timestamp);
        params.put("nonce", nonce);
        // The partner lookup here passes null rather than a category.
        params.put("partner", PartnerProvider.getPartner(null));
        params.put("access_token", token);

        int screenWidth = ScreenUtils.getScreenWidth(InnerManager.getContext());
        int screenHeight = ScreenUtils.getScreenHeight(InnerManager.getContext());
        // resolution is "width*height", for example 720 by 1280 gives "720*1280".
        String resolution = String.format(Locale.getDefault(), "%d*%d", screenWidth, screenHeight);
        params.put("device_id", deviceId);
        params.put("resolution", resolution);
        return params;
    }

    /**
     * A null array yields an empty list, and entries that are not JSON objects are skipped. For
     * example, a three-entry array with one string entry gives two items, so the list can be
     * shorter than the array.
     */
    private static List<DrawItem> parseFeedItems(JSONArray data) {
        List<DrawItem> list = new ArrayList<>();
        if (data == null) {
            return list;
        }
        int length = data.length();
        for (int i = 0; i < length; i++) {
            JSONObject item = data.optJSONObject(i);
            if (item != null) {
                list.add(ItemParser.parseItem(item));
            }
        }
        return list;
    }

    /**
     * Each mix becomes a DurationInfo. The mix_id is stored through setDuration and the total
     * through setCount, each defaulting to -1 when the key is missing, and the name comes from
     * mix_name.
     */
    private static List<DurationInfo> parseMixList(JSONArray data) {
        List<DurationInfo> list = new ArrayList<>();
        if (data == null) {
            return list;
        }
        int length = data.length();
        for (int i = 0; i < length; i++) {
            JSONObject item = data.optJSONObject(i);
            if (item != null) {
                DurationInfo mixFeedItem = new DurationInfo();
                // A missing mix_id reads as -1L here, which callers can tell apart from a real id.
                mixFeedItem.setDuration(JSON.getLong(item, "mix_id", -1L));
                mixFeedItem.setName(JSON.getString(item, "mix_name"));
                mixFeedItem.setCount(JSON.getInt(item, "total", -1));
                list.add(mixFeedItem);
            }
        }
        return list;
    }
    /**
     * The reply's total, cursor and has_more are stored through setLimit, setOffset and
     * setEnabled, so readers of FlagListResponse find them under those names.
     */
    private static FlagListResponse parseMixListResponse(JSONObject jsonRoot) {
        FlagListResponse response = new FlagListResponse();
        response.parse(jsonRoot);
        response.setLimit(JSON.getInt(jsonRoot, "total"));
        response.setOffset(JSON.getInt(jsonRoot, "cursor"));
        response.setEnabled(JSON.getBoolean(jsonRoot, "has_more"));
        response.setData(parseFeedItems(JSON.getJsonArray(jsonRoot, "data")));
        return response;
    }

    /**
     * The reply's cursor is stored as the page and has_more as hasMore, so the next request takes
     * its cursor from getPage.
     */
    private static PagedListResponse parseAuthorMixResponse(JSONObject jsonRoot) {
        PagedListResponse response = new PagedListResponse();
        response.parse(jsonRoot);
        response.setPage(JSON.getInt(jsonRoot, "cursor"));
        response.setTotal(JSON.getInt(jsonRoot, "total"));
        response.setHasMore(JSON.getBoolean(jsonRoot, "has_more"));
        response.setData(parseMixList(JSON.getJsonArray(jsonRoot, "data")));
        return response;
    }
}
