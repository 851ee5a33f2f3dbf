package request;

import android.text.TextUtils;

import com.bytedance.sdk.dp.utils.JSON;
import com.bytedance.sdk.dp.utils.SignUtils;

import org.json.JSONObject;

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
}
