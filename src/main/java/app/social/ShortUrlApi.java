/*
 * Asks the short-link service for short URLs of a target and returns them as a GroupInfo to a
 * ResultListener. Unlike the other requests, this one sends only three plain params, with no
 * signature, Salt header or Content-Type header. parseShortUrlResponse stores the reply's code,
 * message and time on the GroupInfo and turns each data entry into a GroupItem. The callback
 * treats code 0 as success, and any other code becomes onFailure with the server's message.
 */
package app.social;

import app.api.ApiUrls;
import app.callback.StringCallback;
import app.core.ErrorMessages;
import app.core.ResultListener;
import app.http.HttpRequest;
import app.http.HttpResponse2;
import app.http.request.PostRequest;
import app.net.model.GroupInfo;
import app.request.HttpRequestFactory;
import com.bytedance.sdk.dp.utils.JSON;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 短链API
 */
public class ShortUrlApi {

    /**
     * 请求短链数据
     *
     * @param target   目标地址
     * @param listener 结果回调
     */
    public static void requestShortUrls(String target, ResultListener<GroupInfo> listener) {
        String url = ApiUrls.getShortUrlUrl();
        // Only the three params from buildTargetParams are sent; no headers are added here.
        PostRequest request = HttpRequestFactory.getInstance().newRequest(url)
                .addParams(buildTargetParams(target));
        request.execute(new StringCallback<String>() {
            @Override
            public void onResponse(HttpRequest request, HttpResponse2<String> response) {
                GroupInfo result;
                try {
                    JSONObject jsonRoot = JSON.build(response.body);
                    result = parseShortUrlResponse(jsonRoot);
                } catch (Throwable e) {
                    if (listener != null) {
                        listener.onFailure(-2, ErrorMessages.errorMessage(-2), null);
                    }
                    return;
                }
                // Success means a code of 0 stored as the id. A missing code was defaulted to -1,
                // so it lands in the failure branch with code -1.
                if (result.getId() == 0) {
                    if (listener != null) {
                        listener.onSuccess(result);
                    }
                } else {
                    int code = result.getId();
                    // The message comes straight from the reply with no ErrorMessages fallback, so
                    // it may be empty or null.
                    String message = result.getName();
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
     * 构建参数
     */
    private static Map<String, String> buildTargetParams(String target) {
        Map<String, String> params = new HashMap<>();
        // target is sent unchanged as targets, with persist fixed to "0" and belong fixed to
        // "open_news_sdk".
        params.put("targets", target);
        params.put("persist", "0");
        params.put("belong", "open_news_sdk");
        return params;
    }

    private static GroupInfo parseShortUrlResponse(JSONObject jsonObject) {
        GroupInfo result = new GroupInfo();
        if (jsonObject != null) {
            // code defaults to -1 when absent, which the callback then reports as a failure.
            result.setId(JSON.getInt(jsonObject, "code", -1));
            result.setName(JSON.getString(jsonObject, "message"));
            result.setDuration(JSON.getLong(jsonObject, "now"));
            JSONArray data = JSON.getJsonArray(jsonObject, "data");
            // Items are set only for a non-empty data array; a missing or empty array leaves the
            // items on GroupInfo unset.
            if (data != null) {
                int count = data.length();
                if (count != 0) {
                    List<GroupInfo.GroupItem> groupItems = new ArrayList<>();
                    for (int i = 0; i < count; i++) {
                        // Each entry has its own try, so an entry that is not a JSON object throws
                        // in getJSONObject and is skipped while the rest are kept.
                        try {
                            JSONObject temp = data.getJSONObject(i);
                            if (temp != null) {
                                GroupInfo.GroupItem item = new GroupInfo.GroupItem();
                                // short_url is stored as the label, status as the remark, and
                                // target as the source of each item.
                                item.setLabel(JSON.getString(temp, "short_url"));
                                item.setRemark(JSON.getString(temp, "status"));
                                item.setSource(JSON.getString(temp, "target"));
                                groupItems.add(item);
                            }
                        } catch (JSONException e) {
                            //ignore
                        }
                    }
                    result.setItems(groupItems);
                }
            }
            result.setDuration(JSON.getLong(jsonObject, "now"));
        }
        return result;
    }
}
