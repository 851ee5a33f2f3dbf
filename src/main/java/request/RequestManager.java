package request;

import android.text.TextUtils;

import com.bytedance.sdk.dp.utils.JSON;
import com.bytedance.sdk.dp.utils.SignUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import java.util.Map;

import app.api.ApiUrls;
import app.callback.StringCallback;
import app.core.ErrorMessages;
import app.core.ResultListener;
import app.http.HttpRequest;
import app.http.HttpResponse2;
import app.net.model.FeedResponse;
import app.request.HttpRequestFactory;
import app.social.ItemParser;
import app.social.VideoBuilder;
import model.CoverItem;
import o6.CommentListResponse;

/**
 * Sends the feed requests of the widgets. The VideoBuilder carries the request: category, label
 * (open/refresh/loadmore), index (page), link (ad id), author (scene), title (interface) and
 * spanCount (article level); extra goes as one JSON field.
 */
public final class RequestManager {

    private static final RequestManager INSTANCE = new RequestManager();

    private RequestManager() {
    }

    public static RequestManager getInstance() {
        return INSTANCE;
    }

    public void requestNews(ResultListener<FeedResponse> listener, VideoBuilder builder, Map<String, Object> extra) {
        request(listener, builder, extra);
    }

    public void requestUniversal(ResultListener<FeedResponse> listener, VideoBuilder builder, Map<String, Object> extra) {
        request(listener, builder, extra);
    }

    public void request(final ResultListener<FeedResponse> listener, VideoBuilder builder, Map<String, Object> extra) {
        Map<String, String> params = ItemParser.buildCommonParams(builder);
        if (extra != null && !extra.isEmpty()) {
            params.put("extra", new JSONObject(extra).toString());
        }
        HttpRequestFactory.getInstance().newRequest(ApiUrls.getNewsFeedUrl())
                .addHeader("Content-Type", "application/x-www-form-urlencoded")
                .addHeader("Salt", SignUtils.getSalt())
                .addParams(params)
                .execute(new StringCallback<String>() {
                    @Override
                    public void onResponse(HttpRequest request, HttpResponse2<String> response) {
                        if (listener == null) {
                            return;
                        }
                        JSONObject json = JSON.build(response.body);
                        if (json == null) {
                            listener.onFailure(-2, ErrorMessages.errorMessage(-2), null);
                            return;
                        }
                        FeedResponse result = ItemParser.parseFeedResponse(json);
                        if (result.isSuccess()) {
                            listener.onSuccess(result);
                        } else {
                            String msg = result.getMsg();
                            listener.onFailure(result.getRet(), TextUtils.isEmpty(msg) ? ErrorMessages.errorMessage(result.getRet()) : msg, result);
                        }
                    }

                    @Override
                    public void onFailure(HttpRequest request, int code, String msg, Throwable error) {
                        if (listener != null) {
                            listener.onFailure(code, ErrorMessages.errorMessage(code), null);
                        }
                    }
                });
    }

    /**
     * A page of one author's videos: the builder's author is the author's id, timestamp the
     * cursor (the last item's time, 1 for the first page), label open/loadmore.
     */
    public void requestAuthorFeed(final ResultListener<FeedResponse> listener, VideoBuilder builder, Map<String, Object> extra) {
        Map<String, String> params = ItemParser.buildCommonParams(null);
        params.put("user_id", builder.author == null ? "" : builder.author);
        params.put("cursor", String.valueOf(builder.timestamp));
        putIfSet(params, "type", builder.label);
        putIfSet(params, "category", builder.category);
        if (extra != null && !extra.isEmpty()) {
            params.put("extra", new JSONObject(extra).toString());
        }
        post(ApiUrls.getAuthorFeedUrl(), params, new Parser() {
            @Override
            public void parse(JSONObject json) {
                FeedResponse result = ItemParser.parseFeedResponse(json);
                if (result.isSuccess()) {
                    listener.onSuccess(result);
                } else {
                    listener.onFailure(result.getRet(), message(result.getRet(), result.getMsg()), result);
                }
            }
        }, listener);
    }

    /** A page of a user's list from cursor: data[] of {group_id, item_id, title} covers. */
    public void requestCommentList(String userId, int cursor, int count, final ResultListener<CommentListResponse> listener) {
        Map<String, String> params = ItemParser.buildCommonParams(null);
        putIfSet(params, "user_id", userId);
        params.put("cursor", String.valueOf(cursor));
        params.put("count", String.valueOf(count));
        post(ApiUrls.getCommentListUrl(), params, new Parser() {
            @Override
            public void parse(JSONObject json) {
                CommentListResponse result = new CommentListResponse();
                result.parse(json);
                if (!result.isSuccess()) {
                    listener.onFailure(result.getRet(), message(result.getRet(), result.getMsg()), result);
                    return;
                }
                List<Object> covers = new ArrayList<>();
                JSONArray data = JSON.getJsonArray(json, "data");
                for (int i = 0; data != null && i < data.length(); i++) {
                    JSONObject o = data.optJSONObject(i);
                    covers.add(new CoverItem(JSON.getLong(o, "group_id"), JSON.getLong(o, "item_id"), JSON.getString(o, "title")));
                }
                result.setData(covers);
                result.setCursor(JSON.getInt(json, "cursor"));
                result.setTotal(JSON.getInt(json, "total"));
                result.setHasMore(JSON.getBoolean(json, "has_more", false));
                listener.onSuccess(result);
            }
        }, listener);
    }

    private interface Parser {
        void parse(JSONObject json);
    }

    private static String message(int code, String msg) {
        return TextUtils.isEmpty(msg) ? ErrorMessages.errorMessage(code) : msg;
    }

    private static void putIfSet(Map<String, String> params, String key, String value) {
        if (!TextUtils.isEmpty(value)) {
            params.put(key, value);
        }
    }

    private static void post(String url, Map<String, String> params, final Parser parser, final ResultListener<?> listener) {
        HttpRequestFactory.getInstance().newRequest(url)
                .addHeader("Content-Type", "application/x-www-form-urlencoded")
                .addHeader("Salt", SignUtils.getSalt())
                .addParams(params)
                .execute(new StringCallback<String>() {
                    @Override
                    public void onResponse(HttpRequest request, HttpResponse2<String> response) {
                        JSONObject json = JSON.build(response.body);
                        if (json == null) {
                            listener.onFailure(-2, ErrorMessages.errorMessage(-2), null);
                        } else {
                            parser.parse(json);
                        }
                    }

                    @Override
                    public void onFailure(HttpRequest request, int code, String msg, Throwable error) {
                        listener.onFailure(code, ErrorMessages.errorMessage(code), null);
                    }
                });
    }
}
