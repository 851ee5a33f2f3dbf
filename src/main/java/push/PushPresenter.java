/*
 * Requests feed items for an inner push card and turns the first available one into a PushCard.
 * setup must run before request, because building the request reads params. While a request is in
 * flight, a flag turns away new ones, and every outcome resets it. The outcome goes to the
 * caller's callback and, when params carry a listener, also to that listener as start, success or
 * failure events.
 */
package push;

import android.support.annotation.Nullable;

import com.bytedance.sdk.dp.DPWidgetInnerPushParams;
import com.bytedance.sdk.dp.IDPWidgetFactory;
import com.bytedance.sdk.dp.utils.LG;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.social.VideoBuilder;

import app.net.model.FeedResponse;

import app.live.model.DrawItem;

import app.core.ErrorMessages;
import app.core.ResultListener;
import request.RequestManager;

class PushPresenter {

    private DPWidgetInnerPushParams params;
    private String category;
    /**
     * Set when a request starts and reset on each result path before the callback runs, so a
     * callback may start a new request.
     */
    private boolean requesting = false;

    private void requestCard(boolean isBackground, final IDPWidgetFactory.Callback callback) {
        // Without a callback there is nowhere to deliver the result, so no request is made.
        if (null == callback) {
            LG.d("PushPresenter", "InnerPushPresenter IDPWidgetFactory.Callback is null");
            return;
        }
        // A call made while a request is pending returns without ever invoking its callback.
        if (requesting) {
            return;
        }
        requesting = true;

        // The listener is optional, and the start event carries no data.
        if (null != params && null != params.mListener) {
            params.mListener.onDPRequestStart(null);
            // log
            LG.d("PushPresenter", "onDPRequestStart");
        }

        // The query is built from the category, a fixed title, the scene and the article level, so
        // params must already be set.
        RequestManager.getInstance().request(new ResultListener<FeedResponse>() {
            @Override
            public void onFailure(int code, String message, @Nullable FeedResponse response) {
                LG.d("PushPresenter", "video single card error: " + code + ", " + message);
                requesting = false;
                // The failure response may be null; notifyRequestFail then passes no extra data.
                callback.onError(code, message);
                notifyRequestFail(code, message, response);
            }

            @Override
            public void onSuccess(FeedResponse result) {
                // Only items that pass isAvailable count; e.g. 5 items with 2 available leave 2,
                // and the card uses the first of those.
                List<DrawItem> items = filterAvailable(result.getItemList());
                LG.d("PushPresenter", "banner response: " + items.size());
                if (items.size() == 0) {
                    requesting = false;
                    // A response that is empty, or left empty by the filter, is reported as
                    // failure code -3, with the message ErrorMessages gives for that code.
                    callback.onError(-3, ErrorMessages.errorMessage(-3));
                    notifyRequestFail(-3, ErrorMessages.errorMessage(-3), result);
                } else {
                    requesting = false;
                    callback.onSuccess(new PushCard(items.get(0), params, category));
                    // The success event is built from the response's full item list, not from the
                    // filtered one.
                    notifyRequestSuccess(result);
                }
            }
        }, VideoBuilder.create()
                .setCategory(category)
                .setTitle("video_inner_push")
                .setAuthor(params.mScene)
                .setSpanCount(params.mArticleLevel.getLevel()), null);
    }

    public void setup(DPWidgetInnerPushParams params, String category) {
        this.params = params;
        this.category = category;
    }

    public void request(final IDPWidgetFactory.Callback callback) {
        requestCard(true, callback);
    }

    private List<DrawItem> filterAvailable(final List<DrawItem> data) {
        // Returns a new list in the original order and leaves the input unchanged.
        List<DrawItem> copy = new ArrayList<>();
        for (DrawItem item : data) {
            if (item.isAvailable()) {
                copy.add(item);
            }
        }
        return copy;
    }

    private void notifyRequestFail(int code, String msg, FeedResponse feedResponse) {
        if (null != params && null != params.mListener) {
            // With a response, the failure data holds one "req_id" entry; without one, the
            // listener gets null.
            if (null == feedResponse) {
                params.mListener.onDPRequestFail(code, msg, null);
                // record data
                LG.d("PushPresenter", "onDPRequestFail: code = " + code + ", msg = " + msg);
            } else {
                Map<String, Object> map = new HashMap<>();
                map.put("req_id", feedResponse.getReqId());
                params.mListener.onDPRequestFail(code, msg, map);
                // record data
                LG.d("PushPresenter", "onDPRequestFail: code = " + code + ", msg = " + msg + ", map = " + map.toString());
            }
        }
    }

    private void notifyRequestSuccess(FeedResponse feedResponse) {
        if (null != params && null != params.mListener) {
            // A null or empty response is reported to the listener as failure -3, even on this
            // success path.
            if (null == feedResponse) {
                params.mListener.onDPRequestFail(-3, ErrorMessages.errorMessage(-3), null);
                // record data
                LG.d("PushPresenter", "onDPRequestFail: code = -3, msg = " + ErrorMessages.errorMessage
                        (-3));
            } else {
                List<DrawItem> items = feedResponse.getItemList();
                if (null == items || items.isEmpty()) {
                    params.mListener.onDPRequestFail(-3, ErrorMessages.errorMessage(-3), null);
                    // record data
                    LG.d("PushPresenter", "onDPRequestFail: code = -3, msg = " + ErrorMessages
                            .errorMessage(-3));
                } else {
                    List<Map<String, Object>> list = new ArrayList<>();
                    // One map per item, each holding the shared req_id and that item's fields; a
                    // fresh map after each add keeps the entries separate, so 3 items give 3
                    // distinct maps. author_name is left out when the item has no user.
                    Map<String, Object> map = new HashMap<>();
                    for (DrawItem item : items) {
                        map.put("req_id", feedResponse.getReqId());
                        map.put("group_id", item.getGroupId());
                        map.put("title", item.getTitle());
                        map.put("video_duration", item.getVideoDuration());
                        map.put("video_size", item.getVideoSize());
                        map.put("category", item.getCategory());
                        if (null != item.getUser()) {
                            map.put("author_name", item.getUser().getName());
                        }
                        map.put("content_type", item.getContentType());
                        map.put("is_stick", item.isStick());
                        map.put("cover_list", item.getCoverList());
                        list.add(map);
                        map = new HashMap<>();
                    }
                    params.mListener.onDPRequestSuccess(list);
                    // record data
                    for (int i = 0; i < list.size(); i++) {
                        LG.d("PushPresenter", "onDPRequestSuccess i = " + i + ", map = " + list.get(i).toString());
                    }
                }
            }
        }
    }
}
