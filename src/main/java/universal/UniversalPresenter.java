/*
 * Loads one batch of items for a UniversalFeed and sends the outcome to two receivers: the widget
 * factory callback, and the optional request listener in the params. setFeed and setParams must
 * run before load, because the success path writes into the feed and the request builder reads
 * params. Items are filtered for validity before the feed sees them. An empty filtered result
 * counts as failure code -3.
 */
package universal;

import android.support.annotation.Nullable;

import com.bytedance.sdk.dp.DPWidgetUniversalParams;
import com.bytedance.sdk.dp.IDPWidgetFactory;
import com.bytedance.sdk.dp.utils.LG;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.core.ErrorMessages;
import app.core.ResultListener;
import app.live.model.DrawItem;
import app.social.VideoBuilder;
import request.RequestManager;
import app.net.model.FeedResponse;

public class UniversalPresenter {

    private UniversalFeed feed;
    private DPWidgetUniversalParams params;
    /**
     * Set when a request starts and cleared in both result branches; while it is set, further load
     * calls are dropped, not queued.
     */
    private boolean requesting = false;

    /**
     * Keeps only items whose isValid is true, in their original order; for example, three items
     * with one invalid give a two-item list.
     */
    private List<DrawItem> filterItems(List<DrawItem> items) {
        List<DrawItem> res = new ArrayList<>();
        for (DrawItem item : items) {
            if (item.isValid()) {
                res.add(item);
            }
        }
        return res;
    }

    /**
     * The failure goes only to the params listener. When a response exists, its req_id is passed
     * in a map; otherwise the extra argument is null.
     */
    private void reportRequestFailure(int code, String msg, FeedResponse data) {
        if (params != null && params.mListener != null) {
            if (data == null) {
                params.mListener.onDPRequestFail(code, msg, null);
                LG.d("UniversalPresenter", "onDPRequestFail: code = " + code + ", msg = " + msg);
            } else {
                Map<String, Object> map = new HashMap<>();
                map.put("req_id", data.getReqId());
                params.mListener.onDPRequestFail(code, msg, map);
                LG.d("UniversalPresenter", "onDPRequestFail: code = " + code + ", msg = " + msg + ", map = " + map.toString());
            }
        }
    }

    /**
     * Turns the raw response into one map per item for the params listener; a missing response or
     * an empty item list is reported as failure -3 instead.
     */
    private void notifySuccess(FeedResponse data) {
        if (params == null || params.mListener == null) {
            return;
        }
        if (data == null) {
            params.mListener.onDPRequestFail(-3, ErrorMessages.errorMessage(-3), null);
            LG.d("UniversalPresenter", "onDPRequestFail: code = " + -3 + ", msg = " + ErrorMessages.errorMessage(-3));
        } else {
            List<DrawItem> list = data.getItemList();
            if (list == null || list.isEmpty()) {
                params.mListener.onDPRequestFail(-3, ErrorMessages.errorMessage(-3), null);
                LG.d("UniversalPresenter", "onDPRequestFail: code = " + -3 + ", msg = " + ErrorMessages.errorMessage(-3));
                return;
            }
            List<Map<String, Object>> result = new ArrayList<>();
            Map<String, Object> map = new HashMap<>();
            for (DrawItem item : list) {
                map.put("req_id", data.getReqId());
                map.put("group_id", item.getGroupId());
                map.put("title", item.getTitle());
                map.put("video_duration", item.getVideoDuration());
                map.put("video_size", item.getVideoSize());
                map.put("category", item.getCategory());
                if (item.getAuthor() != null) {
                    map.put("author_name", item.getAuthor().getName());
                }
                map.put("content_type", item.getContentType());
                map.put("is_stick", item.isStick());
                map.put("cover_list", item.getCoverList());
                result.add(map);
                // A fresh map after each add keeps every result entry distinct; reusing one map
                // would make all entries the same object holding the last item.
                map = new HashMap<>();
            }
            params.mListener.onDPRequestSuccess(result);
            for (int i = 0; i < result.size(); i++) {
                map = result.get(i);
                LG.d("UniversalPresenter", "onDPRequestSuccess i = " + i + ", map = " + map.toString());
            }
        }
    }

    /**
     * A null callback aborts before any state changes, so requesting stays false and the listener
     * gets no start event.
     */
    private void request(boolean isLoadMore, @Nullable IDPWidgetFactory.Callback callback) {
        if (callback == null) {
            LG.d("UniversalPresenter", "UniversalPresenter IDPWidgetFactory.Callback is null");
            return;
        }
        if (requesting) {
            return;
        }
        requesting = true;
        if (params != null && params.mListener != null) {
            params.mListener.onDPRequestStart(null);
            LG.d("UniversalPresenter", "onDPRequestStart");
        }
        // The request is built with a fixed category and title, the caller's scene as author and
        // the article level as span count.
        RequestManager.getInstance().requestUniversal(new ResultListener<FeedResponse>() {
            @Override
            public void onFailure(int errNo, String errTips, @Nullable FeedResponse data) {
                LG.d("UniversalPresenter", "universal interface error: " + errNo + ", " + errTips);
                requesting = false;
                if (callback != null) {
                    callback.onError(errNo, errTips);
                }
                reportRequestFailure(errNo, errTips, data);
            }

            @Override
            public void onSuccess(FeedResponse data) {
                // Filtering uses the raw item list, but notifySuccess later reads the unfiltered
                // list. With four returned items of which one is invalid, the feed holds three and
                // the listener gets four maps.
                List<DrawItem> items = filterItems(data.getItemList());
                LG.d("UniversalPresenter", "universal interface response: " + items.size());
                // The flag is cleared before any callback runs, so a callback may start a new
                // load.
                requesting = false;
                if (items.size() == 0) {
                    if (callback != null) {
                        callback.onError(-3, ErrorMessages.errorMessage(-3));
                    }
                    // data is passed here, so the listener's failure map still carries req_id.
                    reportRequestFailure(-3, ErrorMessages.errorMessage(-3), data);
                    return;
                }
                // The feed must hold its items before callback.onSuccess hands it out, because
                // callers read them through getApiDatas.
                feed.setFeeds(items);
                if (callback != null) {
                    callback.onSuccess(feed);
                }
                notifySuccess(data);
            }
        }, VideoBuilder.create().setCategory("open_sv_daoliu_card").setTitle("video_universal_interface").setAuthor(params.mScene)
                .setSpanCount(params.mArticleLevel.getLevel()), null);
    }

    public void setParams(DPWidgetUniversalParams params) {
        this.params = params;
    }

    public void load(IDPWidgetFactory.Callback callback) {
        request(true, callback);
    }

    public void setFeed(UniversalFeed feed) {
        this.feed = feed;
    }

}
