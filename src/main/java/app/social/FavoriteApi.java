/*
 * Fetches pages of the user's favorite videos and asks the server which favorited items are no
 * longer valid. fetchVideos sends count and cursor together with the common item parameters, then
 * parses the page through parseVideoPage and parseList into DrawItem objects.
 * checkInvalidFavorites sends up to 100 group ids joined by commas and collects the ids the reply
 * marks as failed. Both post form-encoded bodies with a Salt header and time their parsing through
 * PerfLogger. Both report to a ResultListener, using -2 for unparsable bodies and the server's ret
 * and msg for rejected ones.
 */
package app.social;

import android.os.SystemClock;
import android.text.TextUtils;

import com.bytedance.sdk.dp.utils.JSON;
import com.bytedance.sdk.dp.utils.SignUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import app.http.HttpRequest;
import app.http.HttpResponse2;
import app.api.ApiUrls;
import app.net.model.FavoriteInvalidResponse;
import app.net.model.FavoriteVideoResponse;
import app.live.model.DrawItem;
import app.request.HttpRequestFactory;
import app.request.PerfLogger;
import app.core.ErrorMessages;
import app.core.ResultListener;
import app.callback.StringCallback;

public class FavoriteApi {
    /**
     * A null array gives an empty list, and entries that are not JSON objects are skipped, so
     * [obj, 5, obj] yields two items. ItemParser results are added as returned, with no null
     * check.
     */
    private static List<DrawItem> parseList(final JSONArray array) {
        List<DrawItem> items = new ArrayList<>();
        if (array == null) return items;

        for (int i = 0, n = array.length(); i < n; ++i) {
            final JSONObject itemJson = array.optJSONObject(i);
            if (itemJson == null) continue;
            final DrawItem item = ItemParser.parseDrawItem(itemJson);
            items.add(item);
        }

        return items;
    }

    /**
     * Page size and cursor are sent as decimal strings, then the common parameters built from a
     * default VideoBuilder are merged in. putAll runs last, so a common key named count or cursor
     * would replace these values.
     */
    private static Map<String, String> buildListParams(int count, int cursor) {
        Map<String, String> params = new HashMap<>();
        params.put("count", String.valueOf(count));
        params.put("cursor", String.valueOf(cursor));
        // 默认参数
        params.putAll(ItemParser.buildCommonParams(VideoBuilder.create()));
        return params;
    }

    /**
     * Asynchronous. With a null listener the response is not parsed at all.
     */
    public static void fetchVideos(int count, int cursor, ResultListener<FavoriteVideoResponse> listener) {
        HttpRequestFactory.post()
                .header("Content-Type", "application/x-www-form-urlencoded")
                .header("Salt", SignUtils.getSalt())
                .url(ApiUrls.favoriteVideoUrl())
                .params(buildListParams(count, cursor))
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
                            FavoriteVideoResponse bean;
                            try {
                                // The monotonic clock is used, so the logged duration covers JSON
                                // building and page parsing only. It is logged only when both
                                // finish without throwing.
                                long time = SystemClock.elapsedRealtime();
                                JSONObject json = JSON.build(response.body);
                                bean = parseVideoPage(json);
                                PerfLogger.log("FavoriteVideoRsp", (SystemClock.elapsedRealtime() - time));
                            } catch (Throwable e) {
                                // A parse exception is folded into code -2 with no bean.
                                listener.onFailure(-2, ErrorMessages.getMessage(-2), null);
                                return;
                            }
                            // A rejected reply still reaches the listener with its bean, and an
                            // empty msg is replaced by the text ErrorMessages gives for ret.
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
     * items must be non-null. Null entries are skipped and not counted, and at most 100 non-null
     * items are sent, so a list of 150 sends only the first 100 ids.
     */
    public static void checkInvalidFavorites(List<DrawItem> items, ResultListener<FavoriteInvalidResponse> listener) {
        // The common parameters are copied into a new mutable map before group_ids is added.
        final Map<String, String> params = new HashMap<>(ItemParser.buildCommonParams(VideoBuilder.create()));

        StringBuilder ids = new StringBuilder();
        final int max = 100;
        int count = 0;
        for (DrawItem item : items) {
            if (count >= max) break;
            if (item == null) continue;

            ++count;
            // Every id is followed by a comma, so ids 11 and 22 become "11,22," with a trailing
            // separator. An empty list sends an empty group_ids value.
            ids.append(item.getGroupId()).append(",");
        }

        params.put("group_ids", ids.toString());

        HttpRequestFactory.post()
                .header("Content-Type", "application/x-www-form-urlencoded")
                .header("Salt", SignUtils.getSalt())
                .url(ApiUrls.favoriteInvalidUrl())
                .params(params)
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
                            FavoriteInvalidResponse bean;
                            try {
                                long time = SystemClock.elapsedRealtime();
                                JSONObject json = JSON.build(response.body);
                                bean = new FavoriteInvalidResponse();
                                bean.parseCommon(json);
                                // fail_count and clean_count are read into the bean before the id
                                // list is walked.
                                bean.setMinSize(JSON.getInt(json, "fail_count"));
                                bean.setMaxSize(JSON.getInt(json, "clean_count"));
                                JSONArray jsonArray = JSON.getJsonArray(json, "fail_group_ids");
                                if (jsonArray != null && jsonArray.length() > 0) {
                                    // Each entry is read as a string and turned into a Long. An
                                    // entry that does not parse is dropped by the inner catch, so
                                    // one bad id does not fail the whole reply.
                                    for (int j = 0; j < jsonArray.length(); j++) {
                                        try {
                                            bean.addId(Long.valueOf(jsonArray.getString(j)));
                                        } catch (Throwable e) {
                                        }
                                    }
                                }

                                PerfLogger.log("FavoriteInvalidRsp", (SystemClock.elapsedRealtime() - time));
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
     * Copies total, cursor and has_more into the page bean, with finished set to the inverse of
     * has_more, so has_more true gives finished false. The data array goes through parseList.
     */
    private static FavoriteVideoResponse parseVideoPage(JSONObject json) {
        FavoriteVideoResponse bean = new FavoriteVideoResponse();
        bean.parseCommon(json);
        bean.setCount(JSON.getInt(json, "total"));
        bean.setPageLimit(JSON.getInt(json, "cursor"));
        bean.setFinished(!JSON.getBoolean(json, "has_more"));
        bean.setData(parseList(JSON.getJsonArray(json, "data")));
        return bean;
    }
}
