package com.bytedance.sdk.dp.proguard.draw;

import com.bytedance.sdk.dp.DPWidgetDrawParams;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import ad.AdSlot;
import app.core.ResultListener;
import app.live.model.DrawItem;
import app.net.model.FeedResponse;
import app.net.model.FlagListResponse;
import app.social.FeedApi;
import app.social.MixApi;
import drawdata.IDrawView;

/**
 * Loads the draw page's videos: the feed of its category (refresh, load more from the last
 * cursor, from a given first video) and the episodes of a mix around the one it opened on.
 */
public class DrawPresenter extends mvp.BasePresenter<IDrawView> {

    private static final int MIX_PAGE = 20;

    private DPWidgetDrawParams drawParams;
    private AdSlot adMain;
    private int from;
    private String category;
    private String scene;
    private Map<String, Object> extra;
    private Map<String, Object> commonParams;
    private int pageIndex;
    private long firstGroupId;
    private long mixGroupId;
    private long mixId = -1;
    private int mixEpisode = 1;
    private DrawItem mixVideo;
    private boolean loading;
    private int loadCount;
    private int mixFirst = -1;
    private int mixNext;
    private boolean mixHasMore = true;

    public void setDrawParams(DPWidgetDrawParams drawParams) {
        this.drawParams = drawParams;
    }

    public void setAdRequests(AdSlot main, AdSlot banner, AdSlot follow, AdSlot live) {
        adMain = main;
    }

    public void setFrom(int from) {
        this.from = from;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setScene(String scene) {
        this.scene = scene;
    }

    public void setExtra(Map<String, Object> extra) {
        this.extra = extra;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setCommonParams(Map<String, Object> commonParams) {
        this.commonParams = commonParams;
    }

    public void setFirstGroupId(long firstGroupId) {
        this.firstGroupId = firstGroupId;
    }

    public void setMixGroupId(long mixGroupId) {
        this.mixGroupId = mixGroupId;
    }

    public void setMixId(long mixId) {
        this.mixId = mixId;
    }

    public void setMixEpisode(int mixEpisode) {
        this.mixEpisode = mixEpisode;
    }

    public void setMixVideo(DrawItem mixVideo) {
        this.mixVideo = mixVideo;
    }

    public boolean isLoading() {
        return loading;
    }

    public int getLoadCount() {
        return loadCount;
    }

    /** The listed form of loaded videos: items that cannot be shown here are left out. */
    public List<Object> processList(List<DrawItem> videos) {
        List<Object> list = new ArrayList<>();
        if (videos != null) {
            for (DrawItem item : videos) {
                if (item != null && (item.isVideo() || item.isAd() || item.isLive())) {
                    list.add(item);
                }
            }
        }
        return list;
    }

    public void refresh(boolean fromBack) {
        load(true, 0);
    }

    public void loadMore(boolean auto) {
        load(false, view == null ? 0 : view.getLastCursor());
    }

    /** A refresh that opens on the given video first. */
    public void refreshByGroupId(long groupId) {
        firstGroupId = groupId;
        load(true, 0);
    }

    /** The list is refreshed when it is empty. */
    public void checkRefresh() {
        if (view != null && view.getItemCount() <= 0) {
            refresh(false);
        }
    }

    /** The given videos are listed at once, and the feed continues after them. */
    public void loadWithVideos(List<DrawItem> videos) {
        if (view != null) {
            view.onLoadResult(0, true, false, processList(videos));
        }
        loadMore(true);
    }

    private void load(final boolean refresh, long cursor) {
        if (loading) {
            return;
        }
        loading = true;
        FeedApi.requestFeed(category, cursor, 10, refresh ? firstGroupId : 0, new ResultListener<FeedResponse>() {
            @Override
            public void onSuccess(FeedResponse data) {
                loading = false;
                loadCount++;
                List<Object> list = processList(data.getItemList());
                if (refresh && !list.isEmpty()) {
                    drawdata.VideoCache.getInstance().put(data.getItemList());
                }
                if (view != null) {
                    view.setLoading(false);
                    view.setLoadEnable(data.isHasNext());
                    view.onLoadResult(0, refresh, false, list);
                }
            }

            @Override
            public void onFailure(int code, String msg, FeedResponse data) {
                loading = false;
                if (view != null) {
                    view.setLoading(false);
                    view.onLoadResult(-1, refresh, false, null);
                }
            }
        });
    }

    /** The first page of the mix: the page holding the episode the page opened on. */
    public void loadMix() {
        int offset = Math.max(0, (mixEpisode - 1) / MIX_PAGE * MIX_PAGE);
        mixFirst = offset;
        mixNext = offset;
        loadMixPage(offset, true, false);
    }

    public void loadMixMore() {
        if (mixHasMore && !loading) {
            loadMixPage(mixNext, false, true);
        }
    }

    public void loadMixPrevious() {
        if (canLoadMixPrevious() && !loading) {
            mixFirst = Math.max(0, mixFirst - MIX_PAGE);
            loadMixPage(mixFirst, false, false);
        }
    }

    public boolean canLoadMixMore() {
        return mixHasMore;
    }

    public boolean canLoadMixPrevious() {
        return mixFirst > 0;
    }

    private void loadMixPage(final int offset, final boolean first, final boolean append) {
        loading = true;
        MixApi.requestMixList(mixId, offset, MIX_PAGE, 0, new ResultListener<FlagListResponse>() {
            @Override
            public void onSuccess(FlagListResponse data) {
                loading = false;
                List<Object> list = processList(data.getData());
                if (first || append) {
                    mixNext = offset + list.size();
                    mixHasMore = data.isEnabled();
                }
                if (view != null) {
                    // appended pages come as cached results, earlier ones as plain results
                    view.onMixLoadResult(0, first, append, list);
                }
            }

            @Override
            public void onFailure(int code, String msg, FlagListResponse data) {
                loading = false;
                if (view != null) {
                    view.onMixLoadResult(-1, first, append, null);
                }
            }
        });
    }
}
