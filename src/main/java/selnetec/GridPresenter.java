package selnetec;

import android.support.annotation.Nullable;

import com.bytedance.sdk.dp.DPWidgetGridParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ad.AdManager;
import ad.AdSlot;
import app.core.ResultListener;
import app.live.model.DrawItem;
import app.net.model.FeedResponse;
import app.social.VideoBuilder;
import mvp.BasePresenter;
import request.RequestManager;

/**
 * Loads the grid's videos from the feed of its category: the first load opens, later refreshes
 * get newer videos, load more continues; one request at a time. The host's listener hears each
 * request's start, items and failure.
 */
class GridPresenter extends BasePresenter<BaseDrawHolder> {

    private DPWidgetGridParams params;
    private String category;
    private AdSlot adSlot;
    private boolean loading;
    private boolean firstLoad = true;

    void setParams(DPWidgetGridParams params, String category) {
        this.params = params;
        this.category = category;
    }

    void setAdSlot(AdSlot adSlot) {
        this.adSlot = adSlot;
    }

    /** fromBack: asked after the host's back press; the request is the same. */
    void refresh(boolean fromBack) {
        load(true);
    }

    /** atEnd: asked by the list's end rather than the pull-up view; the request is the same. */
    void loadMore(boolean atEnd) {
        load(false);
    }

    private void load(final boolean refresh) {
        if (loading) {
            return;
        }
        loading = true;
        if (params != null && params.mListener != null) {
            params.mListener.onDPRequestStart(null);
        }
        VideoBuilder builder = VideoBuilder.create()
                .setCategory(category)
                .setLabel(firstLoad ? "open" : refresh ? "refresh" : "loadmore")
                .setLink(AdManager.getInstance().getAdParams(adSlot))
                .setAuthor(params == null ? "" : params.mScene);
        RequestManager.getInstance().request(new ResultListener<FeedResponse>() {
            @Override
            public void onSuccess(FeedResponse data) {
                loading = false;
                firstLoad = false;
                List<DrawItem> items = data.getItemList();
                if (params != null && params.mListener != null) {
                    if (items.isEmpty()) {
                        params.mListener.onDPRequestFail(-3, app.core.ErrorMessages.errorMessage(-3), null);
                    } else {
                        List<Map<String, Object>> list = new ArrayList<>();
                        for (DrawItem item : items) {
                            Map<String, Object> map = new HashMap<>();
                            map.put("req_id", data.getReqId());
                            map.put("group_id", item.getGroupId());
                            map.put("title", item.getTitle());
                            map.put("category", item.getCategory());
                            list.add(map);
                        }
                        params.mListener.onDPRequestSuccess(list);
                    }
                }
                if (view != null) {
                    view.onLoadResult(0, refresh, data.isHasNext(), new ArrayList<Object>(items));
                }
            }

            @Override
            public void onFailure(int code, String msg, @Nullable FeedResponse data) {
                loading = false;
                if (params != null && params.mListener != null) {
                    params.mListener.onDPRequestFail(code, msg, null);
                }
                if (view != null) {
                    view.onLoadResult(code, refresh, false, null);
                }
            }
        }, builder, null);
    }
}
