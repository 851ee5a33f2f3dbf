/*
 * Shows a vertical feed of live-stream cards, ad cards and a follow-list header row. Pages are
 * loaded through a LiveCardPresenter, which hands results back through showData. The visibility
 * callbacks and the viewReady and loadRequested flags make the automatic first refresh run once,
 * only after the views are bound, the page is shown and the network is active. Pull-to-refresh,
 * the retry button, reaching the bottom and UpdateEvents from the EventBus each lead to the
 * presenter's loadRefresh or loadMore. Per-position exposure timing is kept in three maps, fed by
 * ExposureHelper and the visibility callbacks, and reported through LiveCardLogger. An ad slot is
 * preloaded from the card params and removed by the params' hash on destroy.
 */
package livecard;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.bytedance.sdk.dp.DPWidgetLiveCardParams;
import com.bytedance.sdk.dp.dpsdk_lite.R$color;
import com.bytedance.sdk.dp.dpsdk_lite.R$dimen;
import com.bytedance.sdk.dp.dpsdk_lite.R$id;
import com.bytedance.sdk.dp.dpsdk_lite.R$layout;
import com.bytedance.sdk.dp.dpsdk_lite.R$string;
import com.bytedance.sdk.dp.host.core.bulivecard.LiveCardRecyclerView;
import com.bytedance.sdk.dp.host.core.view.DPLoadingView;
import com.bytedance.sdk.dp.host.core.view.dislike.DPDislikeRelativeLayout;
import com.bytedance.sdk.dp.host.core.view.news.DPNewsErrorView;
import com.bytedance.sdk.dp.host.core.view.news.DPNewsLoadMoreView;
import com.bytedance.sdk.dp.host.core.view.news.DPNewsRefreshView;
import com.bytedance.sdk.dp.host.core.view.refresh.DPRefreshLayout;
import com.bytedance.sdk.dp.utils.InnerManager;
import com.bytedance.sdk.dp.utils.LG;
import com.bytedance.sdk.dp.utils.NetworkUtils;
import com.bytedance.sdk.dp.utils.ScreenUtils;
import com.bytedance.sdk.dp.utils.WeakHandler;

import ad.AdManager;
import ad.AdSlot;
import ad.DrawItemHost;
import event.UpdateEvent;
import queue.Event;
import queue.EventBus;
import queue.EventListener2;
import exposure.ExposureHelper;
import app.live.cards.LiveAdCardHolder;
import app.live.cards.LiveCardHolder;
import app.live.cards.LiveFollowListHolder;
import mvp.BaseFragment;
import mvp.BasePresenter;
import base.BaseItemHolder;
import recycler.HolderFactory;
import settings.AppSettings;
import stats.StatsTracker;
import android.util.LruCache;
import util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.live.model.DrawItem;

public class LiveCardFragment extends BaseFragment implements LiveCardView, WeakHandler.IHandler {

    /**
     * toastLayout holds toastText; both are shared by the error, no-update and update toasts,
     * which restyle them each time.
     */
    private RelativeLayout toastLayout;
    private Button toastText;
    private DPRefreshLayout refreshLayout;
    private LiveCardRecyclerView recyclerView;
    private DPNewsErrorView errorView;
    private DPNewsRefreshView refreshView;
    private DPNewsLoadMoreView loadMoreView;
    private DPLoadingView loadingView;
    private LinearLayoutManager layoutManager;
    /**
     * Background of toastText, cast to GradientDrawable in initView and recoloured for each kind
     * of toast.
     */
    private GradientDrawable toastBackground;

    /**
     * Host-supplied settings set through setCardParams; this may still be null, so most reads fall
     * back to a default when it is.
     */
    private DPWidgetLiveCardParams cardParams;

    /**
     * visible tracks whether the page is shown; loadRequested makes the automatic first refresh
     * happen once; viewReady becomes true only at the end of initView, so refreshIfNeeded never
     * touches unbound views.
     */
    private boolean visible = false;
    private boolean loadRequested = false;
    private boolean viewReady = false;

    // Logger
    private LiveCardLogger liveCardLogger;

    /**
     * Exposure bookkeeping keyed by adapter position: when the current showing began (0 after a
     * logged showing), the longest showing seen, and the card's group id. All three are cleared
     * when the page goes invisible.
     */
    private Map<Integer, Long> showStartTimes = new HashMap<>();
    private Map<Integer, Long> maxDurations = new HashMap<>();
    private Map<Integer, Long> groupIds = new HashMap<>();

    /**
     * One cache shared by every ad card holder; it keeps at most 30 entries and evicts the least
     * recently used.
     */
    private LruCache<LiveAdCardHolder, DrawItemHost> cache = new LruCache<>(30);

    /**
     * Built by loadAd and null until that runs; handed to the presenter and to each ad holder.
     */
    private AdSlot adRequest;
    private com.bytedance.sdk.dp.proguard.au.ItemHolderAdapter adapter;
    /**
     * Main-thread handler used only for delayed posts; handleMessage does nothing.
     */
    private WeakHandler handler = new WeakHandler(Looper.getMainLooper(), this);
    /**
     * Any UpdateEvent dispatched on the EventBus triggers a full refresh; registered in initData
     * and unregistered in onPageDestroy.
     */
    private EventListener2 eventListener = new EventListener2() {
        @Override
        public void onTaskDispatched(Event event) {
            if (event instanceof UpdateEvent) {
                if (presenter != null) {
                    ((LiveCardPresenter) presenter).loadRefresh();
                }
            }
        }
    };

    private StatsTracker feedTracker;

    /**
     * Removes a card from the adapter. A null view removes it at once; otherwise the removal and a
     * toast wait until the user confirms in the dislike popup anchored on that view.
     */
    private CardItemListener dislikeListener = new CardItemListener() {
        @Override
        public void onClick(View view, BaseItemHolder holder, DrawItem dataItem) {
            if (view == null) {
                adapter.removeItem(dataItem);
            } else {
                com.bytedance.sdk.dp.host.core.view.dislike.DislikeManager.getInstance().show(getHostActivity(), view, new DPDislikeRelativeLayout.DislikeListener() {
                    @Override
                    public void call() {
                        adapter.removeItem(dataItem);
                        ToastUtils.show(getHostActivity(),
                                InnerManager.getContext()
                                        .getResources()
                                        .getString(R$string.ttdp_dislike_toast));
                    }
                });
            }

        }
    };

    @Override
    public void handleMessage(Message message) {
    }

    /**
     * Starts exposure for every on-screen position. It acts only while visible is still false,
     * which is why onFragmentVisible calls it before setting the flag.
     */
    private void markVisibleStart() {
        if (!visible) {
            if (layoutManager != null) {
                int first = layoutManager.findFirstVisibleItemPosition();
                int last = layoutManager.findLastVisibleItemPosition();
                for (int i = first; i <= last; i++) {
                    startItemExposure(i);
                }
            }
        }
    }

    /**
     * Ends exposure for every on-screen position. It acts only while visible is still true, so
     * onFragmentInvisible calls it before clearing the flag and the maps.
     */
    private void markVisibleEnd() {
        if (visible) {
            if (layoutManager != null) {
                int first = layoutManager.findFirstVisibleItemPosition();
                int last = layoutManager.findLastVisibleItemPosition();
                for (int i = first; i <= last; i++) {
                    endItemExposure(i);
                }
            }
        }
    }

    /**
     * Runs the automatic first load only when the view is ready, a presenter exists, no load was
     * requested yet and the page is visible. Offline, it shows the error view instead and leaves
     * loadRequested false, so the next time the page becomes visible it tries again.
     */
    private void refreshIfNeeded() {
        if (!viewReady) {
            return;
        }
        if (presenter == null || loadRequested || !visible) {
            recyclerView.h();
            return;
        }
        if (!NetworkUtils.isActive(getContext())) {
            errorView.setVisibility(View.VISIBLE);
            hideLoading();
        } else {
            errorView.setVisibility(View.GONE);
            ((LiveCardPresenter) presenter).loadRefresh();
            loadRequested = true;
        }
    }

    /**
     * Styles the shared toast for a failed request, with text and background colours taken from
     * AppSettings as strings for Color.parseColor.
     */
    private void showErrorToast() {
        toastText.setText(getResources().getString(R$string.ttdp_news_error_toast_text));
        toastText.setLayoutParams(new RelativeLayout.LayoutParams(
                (int) getResources().getDimension(R$dimen.ttdp_news_error_toast_width),
                (int) getResources().getDimension(R$dimen.ttdp_news_toast_height)));

        toastText.setTextColor(Color.parseColor(AppSettings.getInstance().getErrorToastTextColor()));
        toastBackground.setColor(Color.parseColor(AppSettings.getInstance().getErrorToastBackgroundColor()));

        setToastVisible(true);
    }

    /**
     * Hides the toast 1500 ms later through the main-thread handler.
     */
    private void hideToastLater() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                setToastVisible(false);
            }
        }, 1500);
    }

    private void showNoUpdateToast() {
        toastText.setText(getResources().getString(R$string.ttdp_news_no_update_toast_text));
        toastText.setLayoutParams(new RelativeLayout.LayoutParams(
                (int) getResources().getDimension(R$dimen.ttdp_news_no_update_toast_width),
                (int) getResources().getDimension(R$dimen.ttdp_news_toast_height)));

        toastText.setTextColor(Color.parseColor(AppSettings.getInstance().getUpdateToastTextColor()));
        toastBackground.setColor(Color.parseColor(AppSettings.getInstance().getUpdateToastBackgroundColor()));

        setToastVisible(true);
    }

    //更新数目提示
    private void showUpdateToast(List result) {
        if (result == null) {
            showErrorToast();
            return;
        }
        if (result.isEmpty()) {
            showNoUpdateToast();
        }
        toastText.setText(String.format(
                getResources().getString(R$string.ttdp_news_update_toast_text_for_recommendation), result.size()));
        toastText.setLayoutParams(new RelativeLayout.LayoutParams(
                (int) getResources().getDimension(R$dimen.ttdp_news_update_toast_width),
                (int) getResources().getDimension(R$dimen.ttdp_news_toast_height)));

        toastText.setTextColor(Color.parseColor(AppSettings.getInstance().getUpdateToastTextColor()));
        toastBackground.setColor(Color.parseColor(AppSettings.getInstance().getUpdateToastBackgroundColor()));
        setToastVisible(true);
    }

    private void hideLoading() {
        loadingView.setVisibility(View.GONE);
    }

    /**
     * Stops both the pull-to-refresh spinner and the load-more spinner.
     */
    private void stopRefreshing() {
        refreshLayout.setRefreshing(false);
        refreshLayout.setLoading(false);
    }

    /**
     * Records a start time only when none is pending (absent, or reset to 0). Repeated start
     * signals while a card stays on screen therefore keep the first time.
     */
    private void startItemExposure(int position) {
        Long startTime = showStartTimes.get(position);
        if (startTime == null || startTime == 0) {
            showStartTimes.put(position, System.currentTimeMillis());
        }
        recordGroupId(position);
    }

    /**
     * Stores the group id once per position, read from the DrawItem set as the view's tag. An
     * off-screen position or a tag that is not a DrawItem stores nothing.
     */
    private void recordGroupId(int position) {
        if (groupIds.get(position) != null) {
            return;
        }
        if (layoutManager != null) {
            View firstView = layoutManager.findViewByPosition(position);
            if (firstView == null) {
                return;
            }
            Object tag = firstView.getTag();
            if (tag instanceof DrawItem) {
                DrawItem dataItem = (DrawItem) tag;
                groupIds.put(position, dataItem.getGroupId());
            }
        }
    }

    /**
     * An absent or zero id becomes -1, which LiveCardLogger.logClientShow rejects without sending.
     */
    private long getGroupId(int position) {
        Long groupId = groupIds.get(position);
        if (groupId == null || groupId == 0) {
            return -1;
        }
        return groupId;
    }

    /**
     * Measures how long the position has been shown; with no pending start it starts now, giving a
     * duration of 0. Only showings over 1000 ms are logged with the running maximum, after which
     * the start resets to 0. Shorter showings keep their start, so the next end measures from it.
     * Example: start 10000, end 12500 gives 2500, which is logged with max 2500; a later 1800 ms
     * showing is logged with max still 2500.
     */
    private void endItemExposure(int position) {
        Long startTime = showStartTimes.get(position);
        if (startTime == null || startTime == 0) {
            startTime = System.currentTimeMillis();
            showStartTimes.put(position, startTime);
        }
        long duration = System.currentTimeMillis() - startTime;
        Long maxDuration = maxDurations.get(position);
        // The first end at a position seeds the maximum with its duration, even when that duration
        // is too short to log.
        if (maxDuration == null) {
            maxDuration = duration;
            maxDurations.put(position, duration);
        }
        if (duration > 1000) {
            maxDuration = Math.max(duration, maxDuration);
            maxDurations.put(position, maxDuration);
            liveCardLogger.logClientShow(getGroupId(position), duration,
                    maxDuration, cardParams == null ? "" : cardParams.mScene);
            showStartTimes.put(position, 0L);
        }
    }

    /**
     * Creates the logger and, only if none exists yet, the feed stats tracker. Any Throwable from
     * either is caught and only logged at debug level.
     */
    private void initLog() {
        try {
            liveCardLogger = new LiveCardLogger();
            if (feedTracker == null) {
                feedTracker = new StatsTracker(pageSource, "saas_live_square_sati", " live_ad_feed_card", null);
            }
        } catch (Throwable e) {
            LG.d("DPLiveCardFragment", "news log error: category");
        }
    }

    //加载广告
    private void loadAd() {
        // With null params, the slot gets an empty code id and scene, hash 0 and no padding.
        String codeId = cardParams == null ? "" : cardParams.mLiveCardCodeId;
        int adHashCode = cardParams == null ? 0 : cardParams.hashCode();
        // mPadding is taken off both sides: the width is ScreenUtils.getScreenWidth of the context
        // minus 2 × mPadding, passed through ScreenUtils.px2dp.
        int expressWith = cardParams == null ? 0 : cardParams.mPadding;
        // Example: a 1080 px screen with mPadding 24 requests 1032 px, converted to dp; the height
        // is passed as 0.
        adRequest = AdSlot
                .create(
                        cardParams == null ? "" : cardParams.mScene
                )
                .setCodeId(codeId)
                .setExtra(null).setWidgetHash(adHashCode)
                .setCategory("saas_live_square_sati")
                .setWidth(ScreenUtils.px2dp(ScreenUtils.getScreenWidth(InnerManager.getContext()) - expressWith * 2))
                .setHeight(0).setAdType(2);
        // Preloads using the same type 2 that is set on the slot, reporting to the host's ad
        // listener when params supply one.
        AdManager.getInstance().preload(2, adRequest, cardParams == null ? null : cardParams.mAdListener);

    }

    @Override
    public void onPagePause() {
        super.onPagePause();
        recyclerView.c(true);

    }

    /**
     * Binds the views and wires the refresh, load-more, scroll, exposure and retry callbacks.
     * viewReady is set last, after every view that refreshIfNeeded uses exists.
     */
    @Override
    protected void initView(View root) {
        toastLayout = (RelativeLayout) findViewById(R$id.ttdp_live_error_toast_layout);
        toastText = (Button) findViewById(R$id.ttdp_live_error_toast_text);
        refreshLayout = (DPRefreshLayout) findViewById(R$id.ttdp_live_card_refresh_layout);
        recyclerView = (LiveCardRecyclerView) findViewById(R$id.ttdp_live_card_rv);
        errorView = (DPNewsErrorView) findViewById(R$id.ttdp_live_error_view);
        loadingView = (DPLoadingView) findViewById(R$id.ttdp_live_loading_view);
        toastBackground = (GradientDrawable) toastText.getBackground();

        // Pull-to-refresh and its header view are installed only when the host asks for the
        // refresh animation; load-more below is always wired.
        if (cardParams != null && cardParams.mShowRefreshAnim) {
            refreshLayout.setOnRefreshListener(new DPRefreshLayout.RefreshCallback() {
                @Override
                public void onRefresh() {
                    ((LiveCardPresenter) presenter).loadRefresh();
                }
            });

            refreshView = new DPNewsRefreshView(getContext());
            refreshLayout.setRefreshView(refreshView);
        }

        loadMoreView = (DPNewsLoadMoreView) (LayoutInflater.from(getContext()))
                .inflate(R$layout.ttdp_news_loadmore_view, refreshLayout, false);
        refreshLayout.setLoadView(loadMoreView);
        refreshLayout.setOnLoadListener(new DPRefreshLayout.LoadCallback() {
            @Override
            public void onLoad() {
                ((LiveCardPresenter) presenter).loadMore();
            }
        });
        layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        com.bytedance.sdk.dp.proguard.at.GapDecoration divider = new com.bytedance.sdk.dp.proguard.at.GapDecoration(RecyclerView.VERTICAL);
        // Puts a 3 dp white gap between cards.
        divider.setGap(ScreenUtils.dp2px(3.0F));
        divider.setColor(getResources().getColor(R$color.ttdp_white_color));
        recyclerView.addItemDecoration(divider);
        // Live items are checked before ad items. A DrawItem that is neither, or any other data,
        // gets no holder. The header item added by showData becomes the follow-list row.
        adapter = new com.bytedance.sdk.dp.proguard.au.ItemHolderAdapter(new HolderFactory() {
            @Nullable
            @Override
            public BaseItemHolder createHolder(@Nullable Object data) {
                if (data instanceof DrawItem) {
                    DrawItem dataItem = (DrawItem) data;
                    if (dataItem.isLive()) {
                        return new LiveCardHolder(dataItem, recyclerView);
                    } else if (dataItem.isAd()) {
                        return new LiveAdCardHolder(dataItem, cardParams, adRequest, cache, dislikeListener);
                    }
                } else if (data instanceof LiveCardHeaderItem) {
                    return new LiveFollowListHolder((LiveCardHeaderItem) data);
                }
                return null;
            }
        });
        recyclerView.setAdapter(adapter);
        // Keeps up to 10 off-screen item views ready for reuse.
        recyclerView.setItemViewCacheSize(10);
        ExposureHelper helper = new ExposureHelper();
        // Exposure start and end signals from scrolling go through the same timing path as the
        // visibility callbacks.
        helper.attach(recyclerView, new ExposureHelper.ExposureCallback() {
            @Override
            public void onExposureChanged(boolean start, int position) {
                if (start) {
                    startItemExposure(position);
                } else {
                    endItemExposure(position);
                }
            }
        });

        recyclerView.addOnScrollListener(new com.bytedance.sdk.dp.host.core.view.rv.ScrollListener() {
            @Override
            protected void onBottomReached() {
                super.onBottomReached();
                ((LiveCardPresenter) presenter).loadMore();
            }

            @Override
            protected void onScrollEnd() {
                super.onScrollEnd();
                if (feedTracker != null) {
                    feedTracker.onScroll(cardParams.mScene);
                }
            }

            @Override
            protected void onScrollTop() {
                super.onScrollTop();
                if (cardParams != null && cardParams.mListener != null) {
                    cardParams.mListener.onDPLiveCardScrollTop(null);
                }
            }

            @Override
            protected int getPreloadCount() {
                return 3;
            }
        });
        // Retry reloads only when online and a presenter exists. Offline, it flashes the error
        // toast for 1500 ms.
        errorView.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetworkUtils.isActive(getContext())) {
                    if (presenter != null) {
                        ((LiveCardPresenter) presenter).loadRefresh();
                        errorView.setVisibility(View.GONE);
                    }
                } else {
                    showErrorToast();
                    hideToastLater();
                }
            }
        });
        viewReady = true;
    }

    /**
     * Registers for UpdateEvents and sets up logging each time this runs. The ad preload is
     * skipped while the page is not visible but already has a root view.
     */
    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        EventBus.getInstance().register(eventListener);
        initLog();
        if (!visible && getRootView() != null) {
            return;
        }
        loadAd();
    }

    @Override
    protected Object getLayoutId() {
        return R$layout.ttdp_frag_live_card;
    }

    /**
     * visible is set after markVisibleStart and before refreshIfNeeded, because the first needs it
     * false and the second needs it true.
     */
    @Override
    protected void onFragmentVisible() {
        super.onFragmentVisible();
        markVisibleStart();
        visible = true;
        refreshIfNeeded();
        if (feedTracker != null) {
            feedTracker.start(cardParams.mScene);
        }
    }

    /**
     * Flushes exposure for on-screen items while visible is still true, then drops all timing and
     * group-id state, so the next showing starts fresh.
     */
    @Override
    protected void onFragmentInvisible() {
        super.onFragmentInvisible();
        markVisibleEnd();
        groupIds.clear();
        showStartTimes.clear();
        maxDurations.clear();
        visible = false;

        if (recyclerView != null) {
            recyclerView.c(true);
        }

        if (feedTracker != null) {
            feedTracker.stop();
        }
    }

    @Override
    protected BasePresenter getPresenter() {
        return createPresenter();
    }

    /**
     * Handles both refresh and load-more results. On refresh, the host listener is told first,
     * with its exceptions caught so they cannot stop the UI update. Then a toast is chosen: null
     * while offline gives the error toast, null while online or an empty list gives no-update, and
     * anything else gives the update count. Load-more shows a toast only when offline.
     */
    @Override
    public void showData(boolean refresh, List result) {
        if (refresh) {
            recyclerView.c(false);
            recyclerView.setInit(true);
            if (cardParams != null && cardParams.mListener != null) {
                try {
                    cardParams.mListener.onDPRefreshFinish();
                    LG.d("DPLiveCardFragment", "onDPRefreshFinish");
                } catch (Throwable throwable) {
                    LG.e("DPLiveCardFragment", "error occurred: IDPNewsListener.onDPRefreshFinish()", throwable);
                }
            }
            if (result == null) {
                if (!NetworkUtils.isActive(getContext())) {
                    showErrorToast();
                } else {
                    showNoUpdateToast();
                }
            } else if (result.isEmpty()) {
                showNoUpdateToast();
            } else {
                showUpdateToast(result);
            }
        } else {
            if (!NetworkUtils.isActive(getContext())) {
                showErrorToast();
            }
        }

        // The spinners, the toast timer and the loading view are reset for every result, including
        // null and empty ones.
        stopRefreshing();
        hideToastLater();
        hideLoading();

        // Null or empty results leave the current items untouched.
        if (result == null || result.isEmpty()) {
            return;
        }
        // A refresh replaces the list with a header row at position 0 followed by the results,
        // which moves every card down one. Cached group ids point at old positions, so they are
        // cleared.
        if (refresh) {
            groupIds.clear();
            List<Object> temp = new ArrayList<>();
            temp.add(new LiveCardHeaderItem());
            temp.addAll(result);
            adapter.setItems(temp);
        } else {
            adapter.addItems(result);
        }
    }

    /**
     * Removes the ad preload using the same params hash that loadAd set as the slot's widget hash.
     */
    @Override
    public void destroy() {
        super.destroy();
        if (cardParams != null) {
            AdManager.getInstance().remove(cardParams.hashCode());
        }
    }

    public void setCardParams(@NonNull DPWidgetLiveCardParams cardParams) {
        this.cardParams = cardParams;
    }

    @Override
    public void onPageDestroy() {
        super.onPageDestroy();
        EventBus.getInstance().unregister(eventListener);
    }

    /**
     * Does nothing once the host activity is gone or finishing.
     */
    @Override
    public void refresh() {
        if (getHostActivity() == null || getHostActivity().isFinishing()) {
            return;
        }
        ((LiveCardPresenter) presenter).loadRefresh();
    }

    @Override
    public void scrollToTop() {
        if (layoutManager == null) {
            return;
        }
        layoutManager.scrollToPosition(0);
    }

    /**
     * Reads cardParams, liveCardLogger and adRequest at the moment it runs, so fields assigned
     * later do not reach the presenter.
     */
    protected LiveCardPresenter createPresenter() {
        LiveCardPresenter presenter = new LiveCardPresenter();
        presenter.init(cardParams, liveCardLogger);
        presenter.setAdRequest(adRequest);
        return presenter;
    }

    /**
     * When params exist and turn off the refresh animation, the toast stays hidden; otherwise the
     * argument decides. The parameter shadows the visible field.
     */
    private void setToastVisible(boolean visible) {
        if (cardParams != null && !cardParams.mShowRefreshAnim) {
            toastLayout.setVisibility(View.GONE);
        } else {
            toastLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
