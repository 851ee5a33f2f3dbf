/*
 * A presenter that loads pages of news items for one category, inserts ad placeholders between
 * them and delivers the result to the attached ChannelPage. load picks the open, refresh or
 * loadmore mode and its paging counters, then sends the request. It starts a timer keyed by the
 * listener, whose result goes to the reporter. On success it either caches the raw response or
 * drops read items. If the first ad is not ready yet, the page is held in pendingAd until an
 * AdLoadEvent for this slot or a timeout posts message 1, and handleMessage then delivers it. The
 * loading flag blocks new loads from the start of a request until the page is delivered or the
 * request fails. The insertAds counters persist across pages, so ad spacing carries over from one
 * loadmore to the next; a refresh resets them.
 */
package com.bytedance.sdk.dp.proguard.newsfeed;

import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.bytedance.sdk.dp.DPWidgetNewsParams;
import com.bytedance.sdk.dp.utils.InnerManager;
import com.bytedance.sdk.dp.utils.JSON;
import com.bytedance.sdk.dp.utils.LG;
import com.bytedance.sdk.dp.utils.LocalCache;
import com.bytedance.sdk.dp.utils.ScreenUtils;
import com.bytedance.sdk.dp.utils.SignUtils;
import com.bytedance.sdk.dp.utils.WeakHandler;

import ad.AdEventBus;
import ad.AdManager;
import ad.AdSettings;
import ad.AdSlot;
import app.core.ErrorMessages;
import app.core.ResultListener;
import event.AdLoadEvent;
import helper.ItemHelper;
import app.live.model.AdItem;
import app.live.model.DrawItem;
import mvp.BasePresenter;
import app.net.model.FeedResponse;
import app.news.CategoryUtil;
import app.news.ChannelPage;
import queue.Event;
import queue.EventBus;
import queue.EventListener2;
import request.RequestManager;
import settings.AppSettings;
import app.social.VideoBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class NewsPresenter extends BasePresenter<ChannelPage> implements WeakHandler.Callback {

    private static final String TAG = "NewsPresenter";

    /**
     * Stays true through the request and through any wait for the first ad, so overlapping loads
     * are dropped.
     */
    private boolean loading = false;

    private CategoryUtil reporter;
    private String category;
    /**
     * The number of items counted since the last placeholder; the thresholds in insertAds are
     * compared against it.
     */
    private int itemCount = 0;
    /**
     * Starts at -1 and grows by one for every item and every placeholder, so it is the zero-based
     * index of the latest entry across pages. It is sent with fill-failure reports and is not
     * reset on refresh.
     */
    private int adPosition = -1;
    /**
     * Sent as the request index; it is set to 1 on the first load and grows by one on each
     * refresh, while loadmore leaves it unchanged.
     */
    private int page = 1;
    /**
     * Zero on the first load and after a refresh, and counts loadmore pages after that; cacheNews
     * uses it to choose between replacing and appending to the cache.
     */
    private int pageIndex = 0;
    private boolean firstLoad = true;
    private boolean fromCache = false;
    private WeakHandler handler = new WeakHandler(Looper.getMainLooper(), this);
    private AdSlot adRequest;
    /**
     * These two flags track whether the first ad slot and the second ad slot are still to be
     * placed. Once both are cleared, every later slot uses the separator count.
     */
    private boolean firstAdPending = true;
    private boolean secondAdPending = true;
    /**
     * Copied from the ad slot in setAdRequest; adLoadListener compares incoming events against it.
     */
    private String adId;
    private PendingFirstAd pendingAd;
    /**
     * Timers are keyed by the hash code of the request listener, so a response can find the timer
     * for the request that produced it.
     */
    private Map<Integer, RequestTimer> timers = new ConcurrentHashMap<>();
    private int cacheMode;
    private Map<String, Object> extraParams;
    private DPWidgetNewsParams newsParams;

    @NonNull
    private RequestTimer getTimer(int key) {
        // The timer is created on first use for a key; the caller must remove it with removeTimer
        // after reading it.
        RequestTimer timer = timers.get(key);
        if (timer == null) {
            timer = new RequestTimer();
            timers.put(key, timer);
        }
        return timer;
    }

    private List<Object> insertAds(List<DrawItem> list) {
        if (list == null) {
            return null;
        }
        // Ad-free categories get the items copied over with no placeholders and with no change to
        // any counter.
        if (ItemHelper.isAdFreeCategory(category)) {
            List<Object> data = new ArrayList<>();
            for (DrawItem item : list) {
                data.add(item);
            }
            return data;
        }
        int firstAdPos = AppSettings.getInstance().getNewsFirstAdPos();
        int sepCount = AppSettings.getInstance().getNewsAdSep();
        int secondAdPos = AppSettings.getInstance().getNewsSecondAdPos();
        // The first ad is pushed past any leading pinned or sticky items. For example, with a
        // configured first position of 3 and two pinned items at the top, size becomes 2 and
        // firstAdPos becomes max(3, 3) = 3; with four pinned items it becomes 5. If every item is
        // pinned, size stays the list length.
        if (firstAdPending) {
            int size = list.size();
            for (int i = 0; i < list.size(); i++) {
                DrawItem item = list.get(i);
                if (item.isStick() || item.isPinned()) {
                    // 置顶跳过
                } else {
                    size = i;
                    break;
                }
            }
            firstAdPos = Math.max(firstAdPos, size + 1);
        }
        List<Object> contents = new ArrayList<>();
        int offset = 0;
        // itemCount is raised before the checks, so a placeholder goes in front of the item that
        // reaches the threshold. For example, with firstAdPos 3 the placeholder lands before the
        // third counted item, and itemCount is reset to 0 before that item is added. A failed fill
        // still clears the pending flag but does not reset itemCount.
        for (DrawItem item : list) {
            itemCount++;
            adPosition++;
            if (firstAdPending && itemCount >= firstAdPos) {
                firstAdPending = false;
                // offset counts the placeholders already placed in this call and is passed to
                // hasAd with the slot.
                boolean ok = AdManager.getInstance().hasAd(adRequest, offset);
                if (ok) {
                    addAdPlaceholder(contents);
                    offset++;
                    adPosition++;
                } else {
                    reportAdFillFail(firstAdPos, sepCount, secondAdPos);
                }
            } else if (!firstAdPending && secondAdPending && itemCount >= secondAdPos - 1) {
                secondAdPending = false;
                boolean ok = AdManager.getInstance().hasAd(adRequest, offset);
                if (ok) {
                    addAdPlaceholder(contents);
                    offset++;
                    adPosition++;
                } else {
                    reportAdFillFail(firstAdPos, sepCount, secondAdPos);
                }
            } else if (!firstAdPending && !secondAdPending && itemCount >= sepCount - 1) {
                boolean ok = AdManager.getInstance().hasAd(adRequest, offset);
                if (ok) {
                    addAdPlaceholder(contents);
                    offset++;
                    adPosition++;
                } else {
                    reportAdFillFail(firstAdPos, sepCount, secondAdPos);
                }
            }
            contents.add(item);
        }
        return contents;
    }

    /**
     * Resetting itemCount here starts the count for the next ad slot from this placeholder.
     */
    private void addAdPlaceholder(List<Object> contents) {
        itemCount = 0;
        AdItem adItem = new AdItem();
        contents.add(adItem);
    }

    private void reportAdFillFail(int firstAdPos, int sepCount, int secondAdPos) {
        AdEventBus.getInstance().reportFillFail(adRequest, firstAdPos, sepCount, secondAdPos, adPosition);
        // The host listener is told only when a slot exists; the event bus report is sent in every
        // case.
        if (newsParams != null && newsParams.mAdListener != null) {
            if (adRequest == null) {
                return;
            }
            Map<String, Object> map = new HashMap<>();
            map.put("ad_id", adRequest.getAdId());
            map.put("ad_first_pos", firstAdPos);
            map.put("ad_follow_sep", sepCount);
            map.put("ad_follow_pos", secondAdPos);
            newsParams.mAdListener.onDPAdFillFail(map);
        }
    }

    private void load(final boolean isRefresh, final String category, int type) {
        if (loading) {
            return;
        }
        loading = true;
        if (isRefresh) {
            LG.d(TAG, "onDPRefreshStart");
            if (newsParams != null && newsParams.mListener != null) {
                newsParams.mListener.onDPRefreshStart();
            }
        }
        if (newsParams != null && newsParams.mListener != null) {
            newsParams.mListener.onDPRequestStart(null);
            LG.d(TAG, "onDPRequestStart");
        }
        final int sourceType;
        String label;
        // The first load wins over isRefresh, so a refresh issued before any success is still
        // labelled open and resets page to 1.
        if (firstLoad) {
            sourceType = 0;
            label = "open";
            page = 1;
            pageIndex = 0;
        } else if (isRefresh) {
            sourceType = 1;
            label = "refresh";
            page += 1;
            pageIndex = 0;
        } else {
            sourceType = 2;
            label = "loadmore";
            pageIndex += 1;
        }
        // This local, not the field of the same name, goes into setLink. It is filled only when
        // the setting's mode is 1 and the category is "__all__".
        String adId = null;
        if (AppSettings.getInstance().getNewsAdParamMode() == 1 && category != null && category.equals("__all__")) {
            adId = AdManager.getInstance().getAdParams(adRequest);
        }
        ResultListener<FeedResponse> listener = new ResultListener<FeedResponse>() {
            @Override
            public void onSuccess(FeedResponse data) {
                // firstLoad is cleared only on success, so a failed first request is retried as
                // open.
                firstLoad = false;
                LG.d(TAG, "news response: " + data.getItemList().size());
                loading = false;
                // A refresh restarts ad placement: both pending slots are re-armed, the item count
                // is cleared and any held page is dropped.
                if (isRefresh) {
                    firstAdPending = true;
                    secondAdPending = true;
                    itemCount = 0;
                    pendingAd = null;
                }
                if (reporter != null) {
                    // Inside the listener, hashCode() is the listener's own, which matches the key
                    // used when its timer was started below.
                    RequestTimer timer = getTimer(hashCode());
                    removeTimer(hashCode());
                    reporter.reportFeedLoad(timer.elapsed(), timer.sourceType, (fromCache ? 1 : 0), 0, newsParams.mScene);
                }
                // Cache mode 0 stores the raw source for later use. Any other mode instead removes
                // already-read items from the response before it is shown.
                if (cacheMode == 0) {
                    cacheNews(String.valueOf(data.getSource()));
                } else {
                    removeRead(data);
                }
                // wait a little for the first ad before showing the page
                if (!ItemHelper.isAdFreeCategory(category) && firstAdPending && !AdManager.getInstance().hasAd(adRequest, 0)) {
                    pendingAd = new PendingFirstAd(isRefresh, data);
                    loading = true;
                    EventBus.getInstance().register(adLoadListener);
                    handler.sendEmptyMessageDelayed(1, AdSettings.getInstance().getFirstAdWaitTime() + 500L);
                } else {
                    EventBus.getInstance().unregister(adLoadListener);
                    loading = false;
                    if (view != null) {
                        view.onDataLoaded(isRefresh, insertAds(data.getItemList()));
                    }
                }

                // The host is notified of success here even while the page itself is still held
                // for the ad.
                notifySuccess(data);
            }

            @Override
            public void onFailure(int code, String message, @Nullable FeedResponse data) {
                LG.d(TAG, "news error: " + code + ", " + message);
                loading = false;
                if (reporter != null) {
                    RequestTimer timer = getTimer(hashCode());
                    removeTimer(hashCode());
                    reporter.reportFeedLoad(timer.elapsed(), timer.sourceType, (fromCache ? 1 : 0), code, newsParams.mScene);
                }
                if (view != null) {
                    // Passing null tells the view this load produced no items.
                    view.onDataLoaded(isRefresh, null);
                }
                notifyRequestFail(code, message, data);
            }
        };
        // The timer records the mode chosen above, so reportFeedLoad can report open, refresh or
        // loadmore along with the elapsed time.
        getTimer(listener.hashCode()).start().setSourceType(sourceType);
        VideoBuilder builder = VideoBuilder.create()
                .setLink(adId).setCategory(category).setLabel(label).setIndex(page);
        // Type 2 tags the request with the "single_feed" title; type 1 sends it without that
        // title.
        if (type == 2) {
            RequestManager.getInstance().requestNews(listener, builder.setTitle("single_feed")
                    .setAuthor(newsParams.mScene), extraParams);
        } else if (type == 1) {
            RequestManager.getInstance().requestNews(listener, builder.setAuthor(newsParams.mScene), extraParams);
        }
    }

    private void removeTimer(int hashCode) {
        timers.remove(hashCode);
    }

    private void cacheNews(String data) {
        JSONObject dataJson = JSON.build(data);
        JSONArray dataArray = JSON.getJsonArray(dataJson, "data");
        JSONArray newArr = JSON.buildArr();
        if (dataArray != null) {
            // Cells whose cell_type is 1871 are left out of what is cached.
            int size = dataArray.length();
            for (int i = 0; i < size; i++) {
                JSONObject object = dataArray.optJSONObject(i);
                int cellType = JSON.getInt(object, "cell_type", -1);
                if (cellType == 1871) {
                    continue;
                }
                newArr.put(object);
            }
        }
        // 第一页数据替换缓存
        if (pageIndex == 0) {
            if (newArr.length() > 0) {
                // The salt is generated once and kept under "key_salt", so every later encrypt and
                // decrypt for any category uses the same salt.
                String salt = LocalCache.getInstance().get("key_salt");
                if (TextUtils.isEmpty(salt)) {
                    salt = SignUtils.generateSalt();
                    LocalCache.getInstance().put("key_salt", salt);
                }
                // The cache is replaced only when the filtered first page has at least one cell;
                // an empty first page keeps the old entry.
                LocalCache.getInstance().put(category, SignUtils.encrypt(newArr.toString(), salt));
            }
        } else {
            // 取出缓存
            String cache = LocalCache.getInstance().get(category);
            String salt = LocalCache.getInstance().get("key_salt");
            if (TextUtils.isEmpty(cache)) {
                return;
            }
            JSONArray cacheArr = com.bytedance.sdk.dp.utils.JSON.buildArr(SignUtils.decrypt(cache, salt));
            if (cacheArr != null) {
                try {
                    // Appending stops once the cached array holds 20 cells. For example, a cache
                    // of 18 and a new page of 5 gains 2 cells and ends at 20.
                    int size = newArr.length();
                    for (int i = 0; i < size; i++) {
                        if (cacheArr.length() < 20) {
                            cacheArr.put(newArr.get(i));
                        }
                    }
                    LocalCache.getInstance().put(category, SignUtils.encrypt(cacheArr.toString(), salt));
                } catch (JSONException ignored) {

                }
            }
        }
    }

    /**
     * The response's item list is replaced by a new list that holds only unread items.
     */
    private void removeRead(FeedResponse data) {
        List<DrawItem> itemList = new ArrayList<>();
        for (DrawItem item : data.getItemList()) {
            if (!item.isRead()) {
                itemList.add(item);
            }
        }
        data.setData(itemList);
    }

    /**
     * Must be called before any load, since the request building, reporting and ad slot creation
     * all read these fields.
     */
    public void init(DPWidgetNewsParams newsParams, String category, CategoryUtil reporter, boolean fromCache, Map<String, Object> extraParams, int cacheMode) {
        this.fromCache = fromCache;
        this.reporter = reporter;
        this.category = category;
        this.newsParams = newsParams;
        this.extraParams = extraParams;
        this.cacheMode = cacheMode;
    }

    public void loadMore(String category, int typeBySearch) {
        load(false, category, typeBySearch);
    }

    @Override
    public void attachView(ChannelPage view) {
        super.attachView(view);
        EventBus.getInstance().register(adLoadListener);
        // A page that arrived while no view was attached is delivered right away through the same
        // message path.
        if (pendingAd != null) {
            handler.sendEmptyMessage(1);
        }
    }

    public void setAdRequest(AdSlot adRequest) {
        // When no slot is given, one is built from the widget parameters. Its width is the screen
        // width minus the padding on both sides, converted to dp; for example, 1080 px with 30 px
        // padding gives px2dp(1020). The slot is then preloaded.
        if (adRequest == null && newsParams != null) {
            adRequest = AdSlot.create(newsParams.mScene)
                    .setCodeId(newsParams.mNewsListAdCodeId)
                    .setExtra(extraParams)
                    .setParamsHash(newsParams.hashCode())
                    .setCategory(category)
                    .setWidth(ScreenUtils.px2dp(ScreenUtils.getScreenWidth(InnerManager.getContext()) - 2 * newsParams.mPadding))
                    .setHeight(0);
            AdManager.getInstance().preload(2, adRequest,
                    newsParams == null ? null : newsParams.mAdListener);
        }
        this.adRequest = adRequest;
        if (adRequest != null) {
            adId = adRequest.getAdId();
        }
    }

    public void refresh(String category, int typeBySearch) {
        load(true, category, typeBySearch);
    }

    @Override
    public void detachView() {
        super.detachView();
        EventBus.getInstance().unregister(adLoadListener);
        // Clearing the messages cancels the first-ad timeout, but pendingAd is kept so the next
        // attachView can deliver it.
        handler.removeCallbacksAndMessages(null);
    }

    private EventListener2 adLoadListener = new EventListener2() {

        @Override
        public void onTaskDispatched(Event event) {
            if (event instanceof AdLoadEvent) {
                AdLoadEvent rewardSlotEvent = (AdLoadEvent) event;
                // Only load events for this presenter's own ad id end the wait.
                if (adId == null || !adId.equals(rewardSlotEvent.getAdId())) {
                    return;
                }
                // The pending timeout is removed and an immediate message is posted, so the held
                // page is delivered once, on the main looper.
                handler.removeMessages(1);
                EventBus.getInstance().unregister(this);
                handler.sendEmptyMessage(1);
            }
        }
    };

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            handler.removeMessages(1);
            // loading is cleared even with no view attached; the held page then waits for
            // attachView.
            loading = false;
            if (view != null && pendingAd != null) {
                LG.d(TAG, "news msg: first ad come");
                view.onDataLoaded(pendingAd.isRefresh, insertAds(pendingAd.response.getItemList()));
                pendingAd = null;
            }
        }
    }

    private static class RequestTimer {

        /**
         * Read from SystemClock.elapsedRealtime, a monotonic clock, so changes to the wall clock
         * do not affect the reported durations.
         */
        long startTime;
        int sourceType;

        RequestTimer start() {
            startTime = SystemClock.elapsedRealtime();
            return this;
        }

        RequestTimer setSourceType(int sourceType) {
            this.sourceType = sourceType;
            return this;
        }

        long elapsed() {
            return SystemClock.elapsedRealtime() - startTime;
        }
    }

    /**
     * Holds a response that is waiting for the first ad, together with the refresh flag, so
     * handleMessage can later deliver it the same way onSuccess would have.
     */
    private static class PendingFirstAd {

        boolean isRefresh;
        FeedResponse response;

        PendingFirstAd(boolean isRefresh, FeedResponse response) {
            this.isRefresh = isRefresh;
            this.response = response;
        }
    }

    private void notifyRequestFail(int code, String message, FeedResponse data) {
        if (newsParams != null && newsParams.mListener != null) {
            // The request id is passed to the host only when the failed call still returned a
            // response body.
            if (data == null) {
                newsParams.mListener.onDPRequestFail(code, message, null);
                LG.d(TAG, "onDPRequestFail: code = " + code + ", msg = " + message);
                return;
            }
            Map<String, Object> infoMap = new HashMap<>();
            infoMap.put("req_id", data.getReqId());
            newsParams.mListener.onDPRequestFail(code, message, infoMap);
            LG.d(TAG, "onDPRequestFail: code = " + code + ", msg = " + message + ", map = " + infoMap.toString());
        }
    }

    private void notifySuccess(FeedResponse data) {
        if (newsParams != null && newsParams.mListener != null) {
            // A missing response or an empty item list is reported to the host as failure -3
            // instead of success.
            if (data == null) {
                newsParams.mListener.onDPRequestFail(-3, ErrorMessages.errorMessage(-3), null);
                LG.d(TAG, "onDPRequestFail: code = -3, msg = " + ErrorMessages.errorMessage(-3));
                return;
            }
            List<DrawItem> drawItemList = data.getItemList();
            if (drawItemList == null || drawItemList.isEmpty()) {
                newsParams.mListener.onDPRequestFail(-3, ErrorMessages.errorMessage(-3), null);
                LG.d(TAG, "onDPRequestFail: code = -3, msg = " + ErrorMessages.errorMessage(-3));
                return;
            }
            List<Map<String, Object>> infoList = new ArrayList<>();
            Map<String, Object> map = new HashMap<>();
            // Each item gets its own map, with a new one made after every add. author_name is set
            // only when the item has an author.
            for (DrawItem drawItem : drawItemList) {
                map.put("req_id", data.getReqId());
                map.put("group_id", drawItem.getGroupId());
                map.put("title", drawItem.getTitle());
                map.put("video_duration", drawItem.getVideoDuration());
                map.put("video_size", drawItem.getVideoSize());
                map.put("category", drawItem.getCategory());
                if (drawItem.getAuthor() != null) {
                    map.put("author_name", drawItem.getAuthor().getName());
                }
                map.put("content_type", drawItem.getContentType());
                map.put("is_stick", drawItem.isStick());
                map.put("cover_list", drawItem.getCoverList());
                infoList.add(map);
                map = new HashMap<>();
            }
            newsParams.mListener.onDPRequestSuccess(infoList);
            for (int i = 0; i < infoList.size(); i++) {
                LG.d(TAG, "onDPRequestSuccess i = " + i + ", map = " + infoList.get(i).toString());
            }
        }
    }
}
