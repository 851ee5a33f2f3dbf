/*
 * Drives the live-card feed. loadRefresh first initialises the live service, and a successful init
 * either requests data at once or, when AdWaitController asks for a wait, marks a refresh that
 * loadRefreshAfterInit replays later. requestData runs one feed request at a time and, on success,
 * either shows the items or holds them in pendingData until an AdLoadEvent for this card's code id
 * arrives or 500 ms pass; both routes end in handleMessage. Each request is timed per result
 * listener for the logger, and the widget listener in params hears of start, success and failure.
 */
package livecard;

import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.bytedance.sdk.dp.DPWidgetLiveCardParams;
import com.bytedance.sdk.dp.IDPLiveCardListener;
import com.bytedance.sdk.dp.ILiveListener;
import com.bytedance.sdk.dp.utils.InnerManager;
import com.bytedance.sdk.dp.utils.LG;
import com.bytedance.sdk.dp.utils.ScreenUtils;
import com.bytedance.sdk.dp.utils.WeakHandler;
import com.bytedance.sdk.dp.utils.service.ServiceManager;

import app.core.ErrorMessages;
import app.core.ResultListener;
import app.live.model.DrawItem;
import app.social.VideoBuilder;
import live.LiveService;
import settings.AdConfig;
import request.RequestManager;
import app.net.model.FeedResponse;
import event.AdLoadEvent;
import ad.AdManager;
import ad.AdSlot;
import ad.AdWaitController;
import queue.Event;
import queue.EventBus;
import queue.EventListener2;
import mvp.BasePresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class LiveCardPresenter extends BasePresenter<LiveCardView> implements WeakHandler.Callback {

    private DPWidgetLiveCardParams params;
    /**
     * True while a feed request is outstanding; requestData returns at once while it is set, and
     * both response paths clear it.
     */
    private boolean loading;
    /**
     * Code id of the ad slot, set by setAdRequest; adListener ignores every event while it is null
     * and any event whose ad id differs.
     */
    private String cardKey;
    private AdSlot adRequest;
    /**
     * Gates holding items back for an ad; each successful refresh sets it to true again.
     */
    private boolean canShowAd = true;
    private boolean hasCache;
    private int cursor;
    private LiveCardLogger reporter;
    /**
     * Stays true until the first success, so a failed first request is retried with the "open"
     * label and position 0.
     */
    private boolean firstLoad = true;
    /**
     * Runs handleMessage on the main looper; message 1 is the only one used, and it releases
     * pendingData.
     */
    private WeakHandler handler = new WeakHandler(Looper.getMainLooper(), this);
    /**
     * Request timings keyed by the result listener's hashCode; each entry lives from requestData
     * until that listener's response removes it.
     */
    private Map<Integer, Timing> timings = new ConcurrentHashMap<>();
    /**
     * A successful response held back while waiting for an ad; cleared once shown, or by a later
     * refresh success.
     */
    private PendingAd pendingData;

    /**
     * Set when live init finished during an ad wait, so loadRefreshAfterInit knows the refresh
     * still has to run.
     */
    private boolean refreshAfterInit = false;

    /**
     * Receives the live-init result started by loadRefresh; a failed init loads nothing and
     * notifies no listener.
     */
    private final ILiveListener liveListener = new ILiveListener() {
        @Override
        public void onLiveInitResult(boolean b) {

            LG.i("LiveCardPresenter", "onLiveInitFinish, success = " + b);
            if (b) {
                refreshWhenReady();
            }
        }
    };

    /**
     * When no wait is needed, the first page is requested now, the pending flag is cleared and the
     * controller is reset. Otherwise the wait is started with the current elapsed time and the
     * refresh is left for loadRefreshAfterInit.
     */
    private void refreshWhenReady() {

        // 直播组件初始化完成后加载；需要等待时推迟到 loadRefreshAfterInit
        if (!AdWaitController.getInstance().needWait()) {
            requestData(true);
            refreshAfterInit = false;
            AdWaitController.getInstance().reset();
            LG.d("LiveCardPresenter", "loadRefresh: no need wait");
        } else {
            refreshAfterInit = true;
            AdWaitController.getInstance().startWait(SystemClock.elapsedRealtime());
            LG.d("LiveCardPresenter", "loadRefresh: need wait");
        }
    }

    /**
     * Replays a refresh deferred by refreshWhenReady. It goes through loadRefresh, so live init
     * and the wait check run again; the flag is cleared after that call.
     */
    public void loadRefreshAfterInit() {
        if (refreshAfterInit) {
            loadRefresh();
            refreshAfterInit = false;
            LG.d("LiveCardPresenter", "loadRefreshAfterInit: restart refresh");
        } else {
            LG.d("LiveCardPresenter", "loadRefreshAfterInit: no need refresh");
        }
    }

    /**
     * Ad-load events cut the 500 ms wait short for responses held in pendingData.
     */
    private EventListener2 adListener = new EventListener2() {
        @Override
        public void onTaskDispatched(Event event) {
            if (event instanceof AdLoadEvent) {
                AdLoadEvent liveCardEvent = (AdLoadEvent) event;
                if (cardKey == null || !cardKey.equals(liveCardEvent.getAdId())) {
                    return;
                }
                // 收到广告事件，立即行动
                handler.removeMessages(1);
                EventBus.getInstance().unregister(this);
                handler.sendEmptyMessage(1);
            }
        }
    };

    @Override
    public void attachView(LiveCardView view) {
        super.attachView(view);
        // Ad-load events are listened for while the view is attached; detachView unregisters.
        EventBus.getInstance().register(adListener);
    }

    public void init(DPWidgetLiveCardParams params, LiveCardLogger reporter) {
        this.params = params;
        this.reporter = reporter;
    }

    /**
     * With a null request and known params, a default slot is built whose width is the screen
     * minus padding on both sides, in dp (for example a 1080 px screen with padding 30 gives 1020
     * px before px2dp). When params is also null, adRequest becomes null and cardKey keeps its old
     * value.
     */
    public void setAdRequest(AdSlot request) {
        if (request == null && params != null) {
            adRequest = AdSlot.builder(params.mScene)
                    .setCodeId(params.mLiveCardCodeId)
                    .setListener(null)
                    .setRequestId(params.hashCode())
                    .setSlotTag("saas_live_square_sati")
                    .setWidth(ScreenUtils.px2dp(ScreenUtils.getScreenWidth(InnerManager.getContext()) - params.mPadding * 2))
                    .setAdCount(0);
        } else {
            adRequest = request;
        }
        if (adRequest != null) {
            cardKey = adRequest.getCodeId();
        }
    }

    @Override
    public void detachView() {
        super.detachView();
        EventBus.getInstance().unregister(adListener);
        // Clearing every message stops a pending message 1 from pushing data to the view after it
        // is gone.
        handler.removeCallbacksAndMessages(null);
    }

    public void loadMore() {
        requestData(false);
    }

    /**
     * A refresh does not request data directly: it starts live init, and liveListener continues
     * through refreshWhenReady.
     */
    public void loadRefresh() {

        LG.i("LiveCardPresenter", "loadRefresh");
        LiveService service = ServiceManager.getInstance().getService(LiveService.class);
        service.initLive(liveListener);

    }

    /**
     * Only one request runs at a time; a call made while loading is dropped, not queued.
     */
    private void requestData(boolean refresh) {
        if (loading) {
            return;
        }
        loading = true;
        if (params != null && params.mListener != null) {
            params.mListener.onDPRequestStart(null);
            LG.d("LiveCardPresenter", "onDPRequestStart");
        }
        String label;
        int position;
        // Label and position for the request and its timing: first load gives "open"/0, a later
        // refresh "refresh"/1, and loading more "loadmore"/2.
        if (firstLoad) {
            label = "open";
            position = 0;
        } else {
            if (refresh) {
                label = "refresh";
                position = 1;
            } else {
                label = "loadmore";
                position = 2;
            }
        }
        ResultListener<FeedResponse> listener = new ResultListener<FeedResponse>() {
            @Override
            public void onFailure(int code, String errMsg, @Nullable FeedResponse d) {
                LG.d("LiveCardPresenter", "news error: " + code + ", " + errMsg);
                loading = false;
                if (reporter != null) {
                    // hashCode() here is the listener's own, the same key the timing was started
                    // under before the request was sent, so the matching entry is read and then
                    // removed.
                    Timing timing = timingFor(hashCode());
                    removeTiming(hashCode());
                    reporter.logFeedLoad(timing.elapsed(), timing.position, code, params.mScene);
                }
                if (view != null) {
                    view.showData(refresh, null);
                }
                // The failure response, when present, supplies the req_id reported to the widget
                // listener.
                notifyRequestFail(code, errMsg, d);
            }

            @Override
            public void onSuccess(FeedResponse data) {
                firstLoad = false;
                LG.d("LiveCardPresenter", "news response: " + data.getItemList().size());
                loading = false;
                // A refresh starts a new list, so paging state and any held response from an
                // earlier request are reset.
                if (refresh) {
                    canShowAd = true;
                    hasCache = true;
                    cursor = 0;
                    pendingData = null;
                }
                if (reporter != null) {
                    Timing timing = timingFor(hashCode());
                    removeTiming(hashCode());
                    reporter.logFeedLoad(timing.elapsed(), timing.position, 0, params.mScene);
                }
                // Items are held back only when ads are enabled, may be shown, and
                // hasAd(adRequest, 0) reports false; the delayed message 1 then shows them after
                // 500 ms unless adListener posts it sooner.
                if (!AdConfig.isAdDisabled() && canShowAd &&
                        !AdManager.getInstance().hasAd(adRequest, 0)) {
                    pendingData = new PendingAd(refresh, data);
                    handler.sendEmptyMessageDelayed(1, 500);
                } else {
                    EventBus.getInstance().unregister(adListener);
                    loading = false;
                    if (view != null) {
                        view.showData(refresh, toObjectList(data.getItemList()));
                    }
                }
                // Runs whether the items were shown or held back, so the widget listener can hear
                // of success before the items appear.
                notifyRequestSuccess(data);

            }
        };
        // Starts this request's timing under the listener's hashCode, read back by whichever
        // response callback fires.
        timingFor(listener.hashCode()).start().setPosition(position);
        // The ad slot key is sent as the request link.
        String adSlotKey = AdManager.getInstance().getSlotKey(adRequest);
        VideoBuilder bd = VideoBuilder.create()
                .setCategory("saas_live_square_sati")
                .setLabel(label)
                .setLink(adSlotKey);
        RequestManager.getInstance().request(listener, bd, null);
    }

    /**
     * Copies the items into a List<Object> for the view; a null list stays null, which the view
     * also receives on failure.
     */
    private List<Object> toObjectList(List<DrawItem> items) {
        if (items == null) {
            return null;
        }
        List<Object> result = new ArrayList<>();
        for (DrawItem item : items) {
            result.add(item);
        }
        return result;
    }

    /**
     * Shows the held response once, either on the 500 ms timeout or at once after an ad event;
     * with nothing held it only clears the loading flag.
     */
    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) { // 第一个广告到来
            handler.removeMessages(1);
            loading = false;
            if (view != null && pendingData != null) {
                LG.d("LiveCardPresenter", "news msg: first ad come");
                view.showData(pendingData.refresh, toObjectList(pendingData.data.getItemList()));
                pendingData = null;
            }
        }
    }

    /**
     * Returns the timing for a key, creating and storing an empty one when absent, so callers
     * never get null.
     */
    @NonNull
    private Timing timingFor(int key) {
        Timing t = timings.get(key);
        if (t == null) {
            t = new Timing();
            timings.put(key, t);
        }
        return t;
    }

    private void removeTiming(int key) {
        timings.remove(key);
    }

    /**
     * Start time and feed position for one request; elapsed uses the elapsed-realtime clock,
     * measured from start.
     */
    private static class Timing {
        long startTime;
        int position;

        Timing start() {
            startTime = SystemClock.elapsedRealtime();
            return this;
        }

        Timing setPosition(int pos) {
            position = pos;
            return this;
        }

        long elapsed() {
            return SystemClock.elapsedRealtime() - startTime;
        }
    }

    /**
     * A successful response held back while waiting for an ad, with whether it came from a
     * refresh.
     */
    private static class PendingAd {
        boolean refresh;
        FeedResponse data;

        PendingAd(boolean refresh, FeedResponse data) {
            this.refresh = refresh;
            this.data = data;
        }
    }


    /**
     * When a response came with the failure, its req_id is passed in a map; otherwise the extra
     * argument is null.
     */
    private void notifyRequestFail(int code, String msg, FeedResponse data) {
        if (params != null && params.mListener != null) {
            if (data == null) {
                params.mListener.onDPRequestFail(code, msg, null);
                LG.d("LiveCardPresenter" , "onDPRequestFail: code = " + code + ", msg = " + msg);
                return;
            }
            Map<String, Object> map = new HashMap<>();
            map.put("req_id", data.getReqId());
            params.mListener.onDPRequestFail(code, msg, map);
            LG.d("LiveCardPresenter" , "onDPRequestFail: code = " + code + ", msg = " + msg + ", map = " + map.toString());

        }
    }

    /**
     * A null response or an empty item list is reported as failure code -3 with its ErrorMessages
     * text. Otherwise each item becomes its own map of request and item fields, and author_name is
     * added only when the item has an author.
     */
    private void notifyRequestSuccess(FeedResponse data) {
        if (params != null && params.mListener != null) {
            if (data == null) {
                params.mListener.onDPRequestFail(-3, ErrorMessages.errorMessage(-3), null);
                LG.d("LiveCardPresenter" , "onDPRequestFail: code = " + -3 + ", msg = " + ErrorMessages.errorMessage(-3));
                return;
            }
            List<DrawItem> items = data.getItemList();

            if (items == null || items.isEmpty()) {
                params.mListener.onDPRequestFail(-3, ErrorMessages.errorMessage(-3), null);
                LG.d("LiveCardPresenter" , "onDPRequestFail: code = " + -3 + ", msg = " + ErrorMessages.errorMessage(-3));
                return;
            }
            List<Map<String, Object>> list = new ArrayList<>();
            Map<String, Object> map = new HashMap<>();
            for (DrawItem item : items) {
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
                list.add(map);
                // A fresh map for each item keeps list entries from sharing one map.
                map = new HashMap<>();
            }
            params.mListener.onDPRequestSuccess(list);
            for (int i = 0; i < list.size(); i++) {
                LG.d("LiveCardPresenter" , "onDPRequestSuccess i = " + i + ", map = " + list.get(i).toString());
            }
        }
    }

}
