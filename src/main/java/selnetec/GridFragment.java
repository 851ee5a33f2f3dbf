/*
 * Shows a two-column feed of video items and ads, choosing a staggered layout or a plain grid from
 * gridParams.mCardStyle. GridPresenter does the loading and hands pages back through onLoadResult,
 * which fills GridAdapter and toggles the progress bar and error view. The scene-derived category
 * and the AdSlot built in initAdRequest are shared state that refreshParams and onShow push to
 * presenter and adapter. Network changes, event-bus like, dislike and refresh events, and page
 * lifecycle calls drive refreshes, error display and stay-time reports. setGridParams must come
 * before initView, which reads gridParams without a null check.
 */
package selnetec;

import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.bytedance.sdk.dp.DPLuck;
import com.bytedance.sdk.dp.DPToastType;
import com.bytedance.sdk.dp.DPWidgetGridParams;
import com.bytedance.sdk.dp.core.LuckInfo;
import com.bytedance.sdk.dp.dpsdk_lite.R;
import com.bytedance.sdk.dp.host.act.DPDrawPlayActivity;
import com.bytedance.sdk.dp.host.act.DPGlobalReceiver;
import com.bytedance.sdk.dp.host.act.NetworkListener;
import com.bytedance.sdk.dp.host.core.view.DPErrorView;
import com.bytedance.sdk.dp.host.core.view.dislike.DPDislikeRelativeLayout;
import com.bytedance.sdk.dp.host.core.view.dislike.DislikeManager;
import com.bytedance.sdk.dp.host.core.view.news.DPNewsRefreshView;
import com.bytedance.sdk.dp.host.core.view.refresh.DPRefreshLayout;
import com.bytedance.sdk.dp.host.core.view.rv.ScrollListener;
import com.bytedance.sdk.dp.proguard.adapter.ItemViewHolder;
import com.bytedance.sdk.dp.proguard.image.ImageLoader;
import com.bytedance.sdk.dp.proguard.adapter.MultiTypeAdapter;
import com.bytedance.sdk.dp.proguard.decoration.SpaceItemDecoration;
import com.bytedance.sdk.dp.utils.InnerManager;
import com.bytedance.sdk.dp.utils.LG;
import com.bytedance.sdk.dp.utils.NetworkUtils;
import com.bytedance.sdk.dp.utils.FormatUtils;
import com.bytedance.sdk.dp.utils.ScreenUtils;
import com.bytedance.sdk.dp.utils.WeakHandler;

import settings.SceneMapper;
import util.ToastUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import event.DislikeEvent;
import event.LikeEvent;
import event.RefreshEvent;
import app.live.model.DrawItem;
import dp.report.EventParams;
import dp.report.FeedExposureTracker;
import ad.AdManager;
import ad.AdSlot;
import stats.StatsTracker;
import queue.Event;
import queue.EventBus;
import queue.EventListener2;
import mvp.BaseFragment;
import mvp.BasePresenter;

public class GridFragment extends BaseFragment implements BaseDrawHolder, WeakHandler.Callback {

    private static final String TAG = "DPGridFragment";

    /**
     * Handler message id: networkListener posts it 2000 ms after the network drops and cancels it
     * when the network returns, and handleMessage turns it into a network-error toast.
     */
    private static final int MSG_ERROR_VIEW_DELAY_SHOW = 100;

    private DPRefreshLayout refreshLayout;
    private ProgressBar progressBar;
    private DPErrorView errorView;
    private RecyclerView recyclerView;
    private GridAdapter adapter;
    private RecyclerView.LayoutManager layoutManager;
    private StatsTracker pageTracker;
    private DPWidgetGridParams gridParams;
    private AdSlot adRequest;

    /**
     * Elapsed realtime of the last onResume, or -1 when no visit is being timed; onPause reports
     * only when it is positive and then resets it, so each resume yields at most one stay report.
     */
    private long resumeTime = -1;

    private String category;
    /**
     * Item and holder of the last clicked card, kept so a later LikeEvent with the same group id
     * can rewrite that card's like count in place.
     */
    private DrawItem selectedItem;
    private ItemViewHolder selectedHolder;
    /**
     * Reports per-item stay time for the recycler view; it is reset whenever the page is hidden.
     */
    private final FeedExposureTracker exposureTracker = new FeedExposureTracker();
    /**
     * Posts to the main looper and calls back handleMessage; used only for the delayed
     * network-error message.
     */
    private WeakHandler handler = new WeakHandler(Looper.getMainLooper(), this);

    /**
     * With no anchor view the item is removed at once. Otherwise a dislike popup is shown, and
     * removal, the dislike report and the toast happen only when the user confirms. The position
     * used is the one captured when the popup opened.
     */
    private GridAdapter.ItemActionCallback dislikeListener = new GridAdapter.ItemActionCallback() {
        @Override
        public void onDislike(View anchor, final int position, final DrawItem item) {
            if (anchor == null) {
                adapter.removeItem(position);
                return;
            }
            DislikeManager.getInstance().show(activity(), anchor, new DPDislikeRelativeLayout.DislikeCallback() {
                @Override
                public void call() {
                    adapter.removeItem(position);
                    EventParams.reportRtDislike(category, gridParams.mScene,
                            null, item, 1, 0, "list");
                    ToastUtils.show(activity(), InnerManager.getContext().getResources().getString(R.string.ttdp_dislike_toast));
                }
            });
        }
    };

    /**
     * Registered by rememberItem on each item click, so it only starts receiving events after the
     * user has opened a card.
     */
    private EventListener2 feedEventListener = new EventListener2() {
        @Override
        public void onTaskDispatched(Event event) {
            if (event instanceof LikeEvent) {
                LikeEvent e = (LikeEvent) event;
                // Only the remembered card is updated, and only when the event's group id matches;
                // the count comes from selectedItem, not from the event, formatted by FormatUtils
                // with the like suffix appended.
                if (selectedItem != null && selectedHolder != null && e.getGroupId() == selectedItem.getGroupId()) {
                    selectedHolder.setText(R.id.ttdp_grid_item_like,
                            FormatUtils.formatCount(selectedItem.getDiggCount(), 2) + "赞");
                }
            } else if (event instanceof DislikeEvent) {
                DislikeEvent e = (DislikeEvent) event;
                // deal with dislike
                DrawItem dislikeItem = e.getItem();
                DrawItem replaceItem = e.getReplacement();
                if (dislikeItem == null) {
                    return;
                }
                if (adapter == null) {
                    return;
                }
                // Stays -1 when no DrawItem has the disliked group id, which also blocks the
                // replacement insert below.
                int removePos = -1;
                List<Object> items = adapter.getItems();
                // Entries that are not DrawItems are skipped, and only the first match is removed.
                for (int i = 0; i < items.size(); i++) {
                    Object object = items.get(i);
                    if (!(object instanceof DrawItem)) {
                        continue;
                    }
                    DrawItem item = (DrawItem) object;
                    if (dislikeItem.getGroupId() == item.getGroupId()) {
                        // For card style 2 the entry is taken out of the backing list directly
                        // with a single removal notice so the slot can be refilled; other styles
                        // go through adapter.removeItem.
                        if (gridParams.mCardStyle == 2) {
                            adapter.getItems().remove(i);
                            adapter.notifyItemRemoved(i);
                        } else {
                            adapter.removeItem(i);
                        }
                        removePos = i;
                        break;
                    }
                }
                // A replacement goes into the vacated index only for style 2 and only if a match
                // was found; e.g. removing index 5 and then inserting puts the replacement back at
                // index 5.
                if (removePos >= 0 && replaceItem != null && gridParams.mCardStyle == 2) {
                    adapter.insert(removePos, replaceItem);
                }
                // Runs even when nothing matched, so the whole list is rebound after every
                // DislikeEvent.
                adapter.notifyDataSetChanged();
            }
        }
    };

    /**
     * 用于监听RecyclerView item个数,当item个数为0时，显示progress
     */
    private RecyclerView.AdapterDataObserver emptyStateObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            // Skips view updates once the activity is gone or finishing.
            if (adapter == null || activity() == null || activity().isFinishing()) {
                return;
            }
            if (adapter.getItemCount() > 0) {
                progressBar.setVisibility(View.GONE);
            } else {
                progressBar.setVisibility(View.VISIBLE);
            }
        }
    };

    /**
     * Handles connectivity changes reported through DPGlobalReceiver, plus the one direct call
     * made from onShow.
     */
    private final NetworkListener networkListener = new NetworkListener() {
        @Override
        public void onNetworkChanged(int oldType, int newType) {
            // show or hide error view
            if (!NetworkUtils.isActive(getContext())) {
                // With no network, the error view is hidden when the previous type is non-zero and
                // shown when it is 0; the error toast is then scheduled for 2000 ms later and the
                // return skips the online handling.
                if (oldType != 0) {
                    errorView.setErrorShown(false);
                } else {
                    errorView.setErrorShown(true);
                }
                // if no network, delay for 2 seconds show error
                handler.sendEmptyMessageDelayed(MSG_ERROR_VIEW_DELAY_SHOW, 2000);
                return;
            }

            // hide no network and hint message
            handler.removeMessages(MSG_ERROR_VIEW_DELAY_SHOW);
            errorView.setErrorShown(false);

            // Any network type other than 1 gets the no-wifi tip.
            if (newType != 1) {
                ToastUtils.show(activity(), getResources().getString(R.string.ttdp_str_no_wifi_tip));
            }
            // 如果和之前的类型不一样，并且无数据，则开始刷新
            if (oldType != newType) {
                // onShow passes equal old and new types, so this never fires from there; only a
                // real type change on an empty list triggers the refresh.
                if (adapter != null && adapter.getItemCount() <= 0) {
                    if (NetworkUtils.isActive(getContext())) {
                        ((GridPresenter) presenter).refresh(false);
                    }
                }
            }
        }
    };

    /**
     * Registered in onShow and removed in onDetach; any RefreshEvent recomputes the category and
     * pushes it with the ad slot to presenter and adapter.
     */
    private final EventListener2 refreshEventListener = new EventListener2() {
        @Override
        public void onTaskDispatched(Event event) {
            if (event instanceof RefreshEvent) {
                refreshParams();
            }
        }
    };

    public void setGridParams(@NonNull DPWidgetGridParams params) {
        this.gridParams = params;
    }

    /**
     * Called on every item click; the feed listener is removed only in onDetach.
     */
    private void rememberItem(DrawItem item, ItemViewHolder holder) {
        selectedItem = item;
        selectedHolder = holder;
        EventBus.getInstance().register(feedEventListener);
    }

    /**
     * Maps the scene to a category via SceneMapper, using an empty scene when params are missing
     * and falling back to "hotsoon_video" when the mapping is empty, then passes category and
     * AdSlot to whichever of adRequest, presenter and adapter already exist.
     */
    private void refreshParams() {
        String scene = gridParams == null ? "" : gridParams.mScene;
        category = SceneMapper.getSource(scene);
        if (TextUtils.isEmpty(category)) {
            category = "hotsoon_video";
        }
        if (adRequest != null) {
            adRequest.category(category);
        }

        if (presenter != null) {
            ((GridPresenter) presenter).setParams(gridParams, category);
            ((GridPresenter) presenter).setAdSlot(adRequest);
        }

        if (adapter != null) {
            adapter.updateParams(gridParams, category, adRequest);
        }
    }

    /**
     * Builds the grid AdSlot, then loads and preloads it. The request id is gridParams.hashCode(),
     * the key destroy later releases. Width is half the screen; card style 2 takes 22 off and sets
     * the height to 1.6149733 times that width, other styles leave the height 0. Example, 1080
     * screen and style 2: width 540 - 22 = 518, height (int)836.56 = 836.
     */
    private void initAdRequest() {
        String codeId = gridParams == null ? "" : gridParams.mGridAdCodeId;
        int requestId = gridParams == null ? 0 : gridParams.hashCode();
        int requestWidth = ScreenUtils.round(ScreenUtils.getScreenWidth(InnerManager.getContext()) / 2f);
        int requestHeight = 0;
        if (gridParams != null && gridParams.mCardStyle == 2) {
            requestWidth = requestWidth - 22;
            requestHeight = (int) (1.6149733f * requestWidth);
        }

        adRequest = AdSlot.builder(gridParams != null ? gridParams.mScene : "")
                .codeId(codeId)
                .nativeListener(null)
                .requestId(requestId)
                .category(category)
                .width(requestWidth)
                .luckEnabled(!gridParams.mDisableLuckView && LuckInfo.sCallback != null)
                .height(requestHeight);

        AdManager.getInstance().load(2,
                adRequest, gridParams != null ? gridParams.mAdListener : null);
        AdManager.getInstance().preload(adRequest, 0);
    }

    @Override
    protected Object getLayoutId() {
        return R.layout.ttdp_frag_grid;
    }

    /**
     * Each show registers the refresh listener, resyncs the presenter, runs networkListener once
     * with equal old and new types to set the error view, then asks for a refresh.
     */
    @Override
    protected void onShow() {
        super.onShow();

        EventBus.getInstance().register(refreshEventListener);

        if (presenter != null) {
            ((GridPresenter) presenter).setParams(gridParams, category);
            ((GridPresenter) presenter).setAdSlot(adRequest);
        }

        int netType = NetworkUtils.getNetworkType(getContext());
        networkListener.onNetworkChanged(netType, netType);

        ((GridPresenter) presenter).refresh(false);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Network callbacks are only registered between onResume and onPause.
        DPGlobalReceiver.addListener(networkListener);

        if (pageTracker != null) {
            pageTracker.start(gridParams.mScene);
        }

        // Refetches when online and the list is still empty, covering a list left empty by an
        // earlier failed or offline load.
        if (NetworkUtils.isActive(getContext()) && adapter != null && adapter.getItemCount() <= 0) {
            if (presenter != null) {
                ((GridPresenter) presenter).refresh(false);
            }
        }

        if (category != null && gridParams != null) {
            EventParams.reportAppEvoke(category, null, gridParams.mScene,
                    "click_category", "", "others", null);
        }

        // Makes the staggered layout recompute column placement, since its gap handling is turned
        // off in initView.
        if (layoutManager instanceof StaggeredGridLayoutManager) {
            ((StaggeredGridLayoutManager) layoutManager).invalidateSpanAssignments();
        }

        // Stay timing starts only when params exist, matching the check in onPause.
        if (gridParams != null) {
            resumeTime = SystemClock.elapsedRealtime();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        DPGlobalReceiver.removeListener(networkListener);

        if (pageTracker != null) {
            pageTracker.stop();
        }

        // Reports the time since onResume. Example: resumed at 10000 ms and paused at 25000 ms
        // reports 15000 ms, labelled "grid" for card style 1 and "video_double_feed" otherwise.
        if (gridParams != null && category != null && resumeTime > 0) {
            long pausedTime = SystemClock.elapsedRealtime();
            long duration = pausedTime - resumeTime;
            String cate = gridParams.mCardStyle == 1 ? "grid" : "video_double_feed";
            EventParams.reportStayOtherPage(category, cate, gridParams.mScene, duration, null);
            resumeTime = -1;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    protected void onVisible() {
        super.onVisible();

        // Restarts exposure timing, then tells the host listener the page is shown.
        exposureTracker.onResume();

        if (gridParams != null && gridParams.mListener != null) {
            gridParams.mListener.onDPClientShow(null);
        }
    }

    @Override
    protected void onHidden() {
        super.onHidden();
        // Exposure tracking is reset while the page is hidden.
        exposureTracker.reset();
    }

    @Override
    protected BasePresenter getPresenter() {
        return createPresenter();
    }

    @Override
    protected void initView(View root) {
        // Builds every view from gridParams, so it must already be set.
        if (!gridParams.mDisableLuckView) {
            addLuckView(LuckInfo.createLuckView(getContext(), DPLuck.SCENE_GRID));
        }

        refreshLayout = (DPRefreshLayout) findView(R.id.ttdp_grid_refresh);
        refreshLayout.setIsCanSecondFloor(false);
        refreshLayout.setRefreshEnable(gridParams.mEnableRefresh);
        // Pull-to-refresh is wired only when mEnableRefresh is true, while the load-more listener
        // below is always set.
        if (gridParams.mEnableRefresh) {
            refreshLayout.setRefreshHeight(ScreenUtils.dp2px(50));
            refreshLayout.setPullToRefreshHeight(ScreenUtils.dp2px(55));
            refreshLayout.setRefreshOffset(ScreenUtils.dp2px(22));
            refreshLayout.setRefreshView(new DPNewsRefreshView(getContext()));
            refreshLayout.setOnRefreshListener(new DPRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // check network whether connected or not
                    if (!NetworkUtils.isActive(InnerManager.getContext())) {
                        // An offline pull is cancelled with a retry toast and both indicators are
                        // stopped, so the header does not stay spinning; the refresh is reported
                        // only for an online pull.
                        ToastUtils.show(activity(), getResources().getString(R.string.ttdp_str_refresh_error_retry));
                        refreshLayout.setRefreshing(false);
                        refreshLayout.setLoading(false);
                        return;
                    }
                    ((GridPresenter) presenter).refresh(false);

                    GridReporter.getInstance().reportRefresh(gridParams, category);
                }
            });
        }
        refreshLayout.setOnLoadListener(new DPRefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                ((GridPresenter) presenter).loadMore(false);
            }
        });

        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) refreshLayout.getLayoutParams();
        // Style 2 insets the list 10dp on each side; other styles run edge to edge.
        if (gridParams.mCardStyle == 2) {
            params.leftMargin = ScreenUtils.dp2px(10);
            params.rightMargin = ScreenUtils.dp2px(10);
        } else {
            params.leftMargin = ScreenUtils.dp2px(0);
            params.rightMargin = ScreenUtils.dp2px(0);
        }
        refreshLayout.setLayoutParams(params);

        progressBar = (ProgressBar) findView(R.id.ttdp_grid_progress);
        errorView = (DPErrorView) findView(R.id.ttdp_grid_error_view);
        // Retry hides the error view and refreshes only when online; offline it just shows a
        // toast.
        errorView.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // check network whether connected or not
                if (!NetworkUtils.isActive(InnerManager.getContext())) {
                    ToastUtils.show(activity(), getResources().getString(R.string.ttdp_str_no_network_tip));
                    return;
                }

                errorView.setErrorShown(false);
                ((GridPresenter) presenter).refresh(false);
            }
        });

        recyclerView = (RecyclerView) findView(R.id.ttdp_grid_recycler_view);
        // The adapter receives adRequest and category as they are at this point; refreshParams
        // pushes later changes to it.
        adapter = new GridAdapter(getContext(), dislikeListener, gridParams, recyclerView, adRequest, category);

        recyclerView.setAdapter(adapter);
        // Style 2 uses two staggered columns with no gap handling and zero move animation; other
        // styles use a two-column grid with spacing decoration.
        if (gridParams.mCardStyle == 2) {
            layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
            ((StaggeredGridLayoutManager) layoutManager).setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
            RecyclerView.ItemAnimator itemAnimator = recyclerView.getItemAnimator();
            if (itemAnimator != null) {
                itemAnimator.setMoveDuration(0);
            }
        } else {
            layoutManager = new GridLayoutManager(getContext(), 2);
            recyclerView.addItemDecoration(new SpaceItemDecoration(getContext()));
        }
        recyclerView.setLayoutManager(layoutManager);

        // Reaching the bottom calls loadMore(true), while the refresh layout's load listener calls
        // loadMore(false).
        recyclerView.addOnScrollListener(new ScrollListener() {
            @Override
            protected void onBottomReached() {
                super.onBottomReached();
                ((GridPresenter) presenter).loadMore(true);
            }

            @Override
            protected void onScrollEnd() {
                super.onScrollEnd();
                if (pageTracker != null) {
                    pageTracker.onScroll(gridParams.mScene);
                }
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView view, int newState) {
                super.onScrollStateChanged(view, newState);
                // For the staggered layout, column assignments are recomputed on every scroll
                // state change.
                if (layoutManager instanceof StaggeredGridLayoutManager) {
                    ((StaggeredGridLayoutManager) layoutManager).invalidateSpanAssignments();
                }
            }

            @Override
            protected int getPreloadCount() {
                // Preload count handed to ScrollListener.
                return 4;
            }
        });
        adapter.setItemClickListener(new MultiTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object model, ItemViewHolder holder, int position) {
                // Clicks on anything other than a DrawItem are ignored.
                if (!(model instanceof DrawItem)) {
                    return;
                }
                DrawItem item = (DrawItem) model;
                LG.d(TAG, "click grid item, start author detail page");

                // Opens the draw player in double-feed mode for style 2 and grid mode otherwise,
                // passing the draw ad ids, scene, both listeners, top padding and luck setting.
                if (gridParams.mCardStyle == 2) {
                    DPDrawPlayActivity.startVideoDoubleFeed(item,
                            gridParams.mDrawAdCodeId, gridParams.mDrawNativeAdCodeId,
                            gridParams.mScene,
                            gridParams.mListener, gridParams.mAdListener,
                            gridParams.mReportTopPadding, gridParams.mDisableLuckView);
                } else {
                    DPDrawPlayActivity.startGrid(item,
                            gridParams.mDrawAdCodeId, gridParams.mDrawNativeAdCodeId,
                            gridParams.mScene,
                            gridParams.mListener, gridParams.mAdListener,
                            gridParams.mReportTopPadding, gridParams.mDisableLuckView);
                }

                // Remembered after launching so later like events can update this card's count.
                rememberItem(item, holder);

                // The host listener and the luck grid listener receive the same map holding only
                // group_id; the luck listener is skipped when the luck view is disabled.
                Map<String, Object> map = new HashMap<>();
                map.put("group_id", item.getGroupId());

                if (gridParams != null && gridParams.mListener != null) {
                    gridParams.mListener.onDPGridItemClick(map);
                }

                if (LuckInfo.sGridListener != null && (gridParams == null || !gridParams.mDisableLuckView)) {
                    LuckInfo.sGridListener.onDPGridItemClick(map);
                }
            }

            @Override
            public boolean onItemLongClick(View view, Object model, ItemViewHolder holder, int position) {
                return false;
            }
        });
        // Keeps the progress bar in step with the item count on item-range changes; removed again
        // in onDetach.
        adapter.registerAdapterDataObserver(emptyStateObserver);

        // Minimum stay of 1000 ms is set on the tracker; only stay records are reported, while the
        // show and hide callbacks do nothing.
        exposureTracker.setMinStayTime(1000);
        exposureTracker.bind(recyclerView, new FeedExposureTracker.VideoProgressCallback() {

            @Override
            public void onItemShown(@Nullable Object model, int position) {
            }

            @Override
            public void onItemHidden(@Nullable Object model, int position) {
            }

            @Override
            public void onStayRecorded(@Nullable DrawItem drawItem, long exposeTime, long hideTime) {
                GridReporter.getInstance().reportStay(category, drawItem, exposeTime, hideTime,
                        gridParams == null ? "" : gridParams.mScene);
            }
        });
    }

    @Override
    protected void loadData() {
        // refreshParams runs first so initAdRequest builds the AdSlot with the current category;
        // refreshParams itself still sees the earlier or null adRequest. The page tracker is
        // created only once, labelled "video_double_feed" for style 2 and "nine_block" otherwise.
        refreshParams();
        initAdRequest();

        String feedCate = gridParams.mCardStyle == 2 ?
                "video_double_feed" : "nine_block";
        if (pageTracker == null) {
            pageTracker = new StatsTracker(pageSource, category, feedCate, null);
        }
    }

    /**
     * Seeds the presenter with the current params, category and AdSlot, which may still be null
     * here and are resent later by refreshParams and onShow.
     */
    protected GridPresenter createPresenter() {
        GridPresenter p = new GridPresenter();
        p.setParams(gridParams, category);
        p.setAdSlot(adRequest);
        return p;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onLoadResult(int error, boolean refresh, boolean hasMore, List data) {
        // The network-error toast shows only for error codes -4 and -1, and only when there is no
        // more data to load.
        if ((error == -4 || error == -1)
                && !hasMore) {
            ToastUtils.show(activity(), getResources().getString(R.string.ttdp_str_network_error_retry));
        }

        if (refresh && gridParams != null && gridParams.mListener != null) {
            // A failing host callback is logged and swallowed, so the list update below still
            // runs.
            try {
                gridParams.mListener.onDPRefreshFinish();
                LG.d(TAG, "onDPRefreshFinish");
            } catch (Throwable e) {
                LG.e(TAG, "error occurred: IDPGridListener.onDPRefreshFinish()", e);
            }
        }
        // Both indicators stop for every result, success or failure.
        refreshLayout.setRefreshing(false);
        refreshLayout.setLoading(false);

        // A null or empty page changes nothing, so a failed refresh keeps the old items; a
        // non-empty refresh replaces them and scrolls back to the top.
        if (data != null && !data.isEmpty()) {
            if (refresh) {
                adapter.clear();
            }
            adapter.addItems(data);
            if (refresh) {
                recyclerView.scrollToPosition(0);
            }
        }

        // whether to show error view
        if (adapter != null) {
            // The error view follows the item count after this update; an empty list also hides
            // the progress bar so only the error shows.
            boolean errorHintVisible = adapter.getItemCount() <= 0;
            errorView.setErrorShown(errorHintVisible);
            if (errorHintVisible) {
                progressBar.setVisibility(View.GONE);
            }
        }

        // Runs for every result, including errors.
        reportAds(data);
    }

    @Override
    public void refresh() {
        // Ignored once the activity is gone or finishing.
        if (activity() == null || activity().isFinishing()) {
            return;
        }
        ((GridPresenter) presenter).refresh(false);
    }

    @Override
    public void backRefresh() {
        if (activity() == null || activity().isFinishing() || presenter == null) {
            return;
        }
        // Shows a tip and calls the presenter with true, unlike every other refresh path here.
        ToastUtils.show(activity(), getResources().getString(R.string.ttdp_back_tip));
        ((GridPresenter) presenter).refresh(true);
    }

    @Override
    public void destroy() {
        super.destroy();
        if (gridParams != null) {
            // Releases ads under gridParams.hashCode(), the request id set in initAdRequest.
            AdManager.getInstance().release(gridParams.hashCode());
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Removes the listeners and observer added in onShow, onResume, rememberItem and initView,
        // then stops the page tracker.
        EventBus.getInstance().unregister(refreshEventListener);
        DPGlobalReceiver.removeListener(networkListener);
        EventBus.getInstance().unregister(feedEventListener);
        if (adapter != null) {
            adapter.unregisterAdapterDataObserver(emptyStateObserver);
        }

        if (pageTracker != null) {
            pageTracker.stop();
        }
    }

    @Override
    public void scrollToTop() {
        // Does nothing until initView has created the layout manager.
        if (layoutManager != null) {
            layoutManager.scrollToPosition(0);
        }
    }

    private void reportAds(List data) {
        // Null lists are skipped; only DrawItems with a non-empty cover URL are fetched.
        if (data == null) {
            return;
        }
        // 对图片进行预加载
        for (Object o : data) {
            if (o instanceof DrawItem) {
                DrawItem item = (DrawItem) o;
                if (!TextUtils.isEmpty(item.getCoverUrl())) {
                    ImageLoader.with(InnerManager.getContext()).load(item.getCoverUrl())
                            .preload();
                }
            }
        }
    }

    @Override
    public void handleMessage(Message msg) {
        // Only the delayed network-error message is handled, shown as a typed network-error toast.
        switch (msg.what) {
            case MSG_ERROR_VIEW_DELAY_SHOW:
                ToastUtils .showTyped(activity(), getResources().getString(R.string.ttdp_str_network_error),
                        DPToastType.NETWORK_ERROR);
                break;
        }
    }
}
