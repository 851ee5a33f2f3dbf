/*
 * Runs a vertically paged short-video feed: a DrawPresenter loads items, and its results come back
 * through onLoadResult or onMixLoadResult into a DrawAdapter that a VerticalViewPager shows one
 * page at a time. Page selection drives most of the work: it updates currentPosition, starts the
 * selected holder, triggers load-more near the end and preloads the next video in the swipe
 * direction. A main-looper WeakHandler carries five delayed jobs keyed by message codes 100 to
 * 104: the first-render timeout, the network-error toast, the like guide, the follow guide and a
 * follow-guide recheck. setDrawParams, and setEnterParams when entry data exists, must run before
 * initData and initView, because most paths dereference drawParams without a null check. Awake,
 * share, push and sync data that arrive before the fragment is attached are kept in pending fields
 * and replayed by loadData.
 */
package com.bytedance.sdk.dp.proguard.draw;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bytedance.sdk.dp.DPLuck;
import com.bytedance.sdk.dp.DPRole;
import com.bytedance.sdk.dp.DPToastType;
import com.bytedance.sdk.dp.DPWidgetDrawParams;
import com.bytedance.sdk.dp.IDPWidgetFactory;
import com.bytedance.sdk.dp.core.LuckInfo;
import com.bytedance.sdk.dp.dpsdk_lite.R;
import com.bytedance.sdk.dp.host.act.DPGlobalReceiver;
import com.bytedance.sdk.dp.host.act.DPHomePageActivity;
import com.bytedance.sdk.dp.host.act.DPReportActivity;
import com.bytedance.sdk.dp.host.act.NetworkListener;
import com.bytedance.sdk.dp.host.core.base.NewsPageFragment;
import com.bytedance.sdk.dp.host.core.guide.DPFollowGuideView;
import com.bytedance.sdk.dp.host.core.guide.DPLikeGuideView;
import com.bytedance.sdk.dp.host.core.guide.GuideInfo;
import com.bytedance.sdk.dp.host.core.privacy.DPPrivacySettingActivity;
import com.bytedance.sdk.dp.host.core.view.DPDrawGuideView;
import com.bytedance.sdk.dp.host.core.view.DPErrorView;
import com.bytedance.sdk.dp.host.core.view.VerticalViewPager;
import com.bytedance.sdk.dp.host.core.view.loading.DPDmtLoadingLayout;
import com.bytedance.sdk.dp.host.core.view.refresh.DPEmptyRefreshView;
import com.bytedance.sdk.dp.host.core.view.refresh.DPRefreshLayout;
import com.bytedance.sdk.dp.host.core.view.refresh.DPRefreshLayout2;
import com.bytedance.sdk.dp.proguard.image.ImageLoader;
import com.bytedance.sdk.dp.proguard.menu.MoreDialog;
import com.bytedance.sdk.dp.utils.ClipboardUtils;
import com.bytedance.sdk.dp.utils.CryptoUtils;
import com.bytedance.sdk.dp.utils.DeviceUtils;
import com.bytedance.sdk.dp.utils.InnerManager;
import com.bytedance.sdk.dp.utils.JSON;
import com.bytedance.sdk.dp.utils.LG;
import com.bytedance.sdk.dp.utils.WeakHandler;
import com.bytedance.sdk.dp.utils.NetworkUtils;
import com.bytedance.sdk.dp.utils.ScreenUtils;
import com.bytedance.sdk.dp.utils.service.ServiceManager;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

import app.live.model.DrawItem;
import model.LinkedInfo;

/**
 * 小视频页面
 */
public class DrawFragment extends mvp.BaseFragment implements drawdata.IDrawView, WeakHandler.Callback {

    /**
     * Written by updateScreenSize during initView and kept at -1 until then; being static, every
     * instance shares one pair and the last fragment to initialise wins.
     */
    public static int screenWidth = -1;
    public static int screenHeight = -1;

    /**
     * Read without null checks in initView, loadData, initAdParams and the event listeners, so it
     * has to be set through setDrawParams before the view is built.
     */
    private DPWidgetDrawParams drawParams;
    private DrawAdapter adapter;
    /**
     * Null unless setEnterParams ran; its videos list can later be set to null by
     * loadCacheWhenOffline, so readers re-check hasVideos or null.
     */
    @Nullable
    private drawdata.DrawEnterParams enterParams;

    private DPRefreshLayout2 refreshLayout;
    private VerticalViewPager viewPager;
    private DPDmtLoadingLayout loadingLayout;
    private DPDrawGuideView drawGuideView;
    private DPErrorView errorView;
    private DPLikeGuideView likeGuideView;
    private DPFollowGuideView followGuideView;
    private TextView debugTextView;
    /**
     * Non-null only between the report page's onOpen and onClose; canBackPress and onUserVisible
     * look at it to avoid resuming playback under the report page.
     */
    private report.ReportFragment reportFragment;
    /**
     * Set when the comment page opens and cleared when it closes; while it is set, onPlayComplete
     * does not auto-advance and canBackPress refuses the back press.
     */
    private DrawCommentFragment commentFragment;

    // 存储标记的视图信息
    private HashMap<String, GuideInfo.Target> guideTargets = new HashMap<>();
    private MoreDialog moreDialog;
    private ViewStub noDataStub;

    private int fromType;
    /**
     * Selects the branches used throughout: 19 and 20 use the mix-loading calls, 15 gets its own
     * empty view and deferred first refresh, and setAwakeShareData and setPushData overwrite it
     * with 17 and 18.
     */
    private int sourceType = 0; // 列表类型
    private String sceneName; // 场景来源
    private String channelName; // 来源标签名
    /**
     * Created in initView for every fragment, even when adService is null, and told about each
     * selected page.
     */
    private FloatViewHelper adPresenterHelper;
    /**
     * Present only when DrawHelper.needFloatView accepts the source type and the float view
     * service returns a controller.
     */
    private floatview.FloatViewController adService;
    /**
     * Becomes true only when the float view service supplies a view; the first-use guide then
     * shows an extra toast once it appears.
     */
    private boolean luckViewAttached = false;
    private int enterMode = 0;
    @Nullable
    private DrawItem interstitialVideo;
    /**
     * Group id of the first entry, awake or push video; the adapter reads it through
     * getFirstGroupId and the presenter receives it as well.
     */
    private long firstGroupId;

    /**
     * Updated only in handlePageSelected, and used as the index for the current holder, the debug
     * text, the report target and seeking.
     */
    private int currentPosition;
    /**
     * Filled only by WatchCountEvent while sourceType is 15, and exposed both to the adapter
     * callback and to the presenter.
     */
    private int watchedCount;

    /**
     * The four ad slots are built in initAdParams, handed to the presenter and adapter, and
     * re-categorised by updateStatisticsScene whenever the channel name changes.
     */
    private ad.AdSlot adRequestMain;
    private ad.AdSlot adRequestFollow;
    private ad.AdSlot adRequestLive;
    private ad.AdSlot adRequestBanner;

    private boolean userVisible;
    private boolean reportOpened = false;
    /**
     * True while a dislike panel or another adapter interaction is open; onPlayComplete then stays
     * on the current page instead of moving to the next.
     */
    private boolean interacting = false;
    /**
     * Lets source 15 run its first refresh in onFragmentShow exactly once, because loadData skips
     * that source.
     */
    private boolean initialRefreshPending = true;
    /**
     * A report finishing in DPReportActivity only records its outcome here; onPageResume shows the
     * toast and removes the reported video after the page returns.
     */
    private boolean reportResultPending = false;
    private boolean reportSucceeded = false;

    private MixListDialog drawListDialog;
    private DrawTabHost.TabController tabController;
    /**
     * Snapshot of the privacy mode; onUserVisible compares it with the current setting and
     * refreshes the feed when the two differ.
     */
    private int lastPrivacyMode = settings.AppSettings.getInstance().getPrivacyMode();

    private track.ImmersionTracker immersionTracker;
    /**
     * Copy of VideoCache taken in initData, only when privacy mode is 1 and the source is not one
     * of the excluded types; it is the fallback list for weak networks and for the render timeout.
     */
    private final List<DrawItem> cachedVideos = new ArrayList<>();
    /**
     * Bound to the main looper, so every delayed job it runs touches views on the UI thread;
     * removeCallbacksAndMessages(null) cancels every pending job at once.
     */
    private final WeakHandler handler = new WeakHandler(Looper.getMainLooper(), this);
    private final DrawEventLogger eventReporter = new DrawEventLogger();

    /**
     * Set by requestRefresh and consumed in onUserVisible, where it stops the empty-list refresh
     * from firing a second request on top of the one already sent.
     */
    private boolean pendingFollowRefresh = false;
    /**
     * True while the list shows cached items because of a weak network or a slow first render; a
     * non-empty load result clears it.
     */
    private boolean offlineMode = false;
    /**
     * Despite the name, it marks that the offline-show event has been logged; while it is false,
     * network recovery and page selection may call loadMore.
     */
    private boolean loadMoreRequested = false;
    /**
     * While true, a recovered network or a page change triggers loadMore so that online items
     * follow the cached ones.
     */
    private boolean networkUnstable = false;
    /**
     * Set by the first onVideoRender; once true, the render-timeout message 100 no longer swaps in
     * cached videos.
     */
    private boolean pageRendered = false;
    /**
     * While true, selecting position 0 before the page is visible is ignored; onUserVisible or the
     * first video holder clears it, and each refresh with data sets it again.
     */
    private boolean firstLoadPending = true;
    /**
     * Taken from PreloadStore in loadData, which consumes it; getVideoSource and the
     * render-timeout reason compare against it by reference.
     */
    private DrawItem preloadVideo;
    /**
     * First video armed with the render timeout, kept so that message 100 can tell whether the
     * slow item came from preload, awake or entry data.
     */
    private DrawItem firstPlayVideo;
    /**
     * Videos parsed from awake data; getVideoSource classifies any of them as outside videos.
     */
    private List<DrawItem> awakeVideos;
    // 已上报过移除事件的外部视频
    private List<DrawItem> trackedOutsideVideos;
    /**
     * Awake data received before attachment; loadData replays it and then clears it.
     */
    private String pendingAwakeData;
    /**
     * -1 means nothing is pending; loadData replays share and push ids only when they are greater
     * than 0.
     */
    private long pendingShareId = -1;
    private long pendingPushId = -1;
    /**
     * Sync request held until attachment; loadData replays it for the USER role only.
     */
    private String pendingSyncData = null;
    private int pendingSyncType = 1;
    private IDPWidgetFactory.IEnterListener pendingSyncListener = null;
    /**
     * Start of the visible interval, set in onFragmentShow; onFragmentHide reports the stay
     * duration and resets it to -1 so it is reported only once.
     */
    private long visibleStartTime = -1;
    private long resumeTime;
    // 观看过的视频
    private final helper.GuideStore watchedStore = helper.GuideStore.getInstance();
    private final settings.AppSettings appSettings = settings.AppSettings.getInstance();
    /**
     * Ids of rendered videos; the like guide needs at least 3 and the follow guide at least 7.
     */
    private HashSet<String> watchedVideoIds = new HashSet<>();
    /**
     * Each guide flag is also set to true when that guide is disabled in settings, so a disabled
     * guide counts as already shown.
     */
    private boolean hadLikeGuideShown = false;
    /**
     * Stays true from scheduling message 102 until it is handled; it prevents double scheduling
     * and makes the follow guide wait.
     */
    private boolean likeGuideScheduled = false;
    private boolean hadFollowGuideShown = false;
    private boolean followGuideScheduled = false;

    // 评论页面时间
    private long commentOpenTime = 0;

    // 关注状态变化后，回到关注频道时刷新
    private boolean needFollowRefresh = false;

    /**
     * Registered in initData and unregistered in onDestroyPage; events are dispatched by their
     * runtime type.
     */
    private final queue.EventListener2 drawEventListener = new queue.EventListener2() {
        @Override
        public void onTaskDispatched(queue.Event event) {
            if (event instanceof events.DrawRefreshEvent) {
                // Mix sources and the USER role keep their list fixed, so refresh events are
                // ignored for them.
                if (presenter != null && sourceType != 19 && sourceType != 20 && drawParams.mRole != DPRole.USER) {
                    ((DrawPresenter) presenter).checkRefresh();
                }
            } else if (event instanceof events.LoadingHideEvent) {
                if (loadingLayout == null) return;
                loadingLayout.setVisibility(View.INVISIBLE);
            } else if (event instanceof events.FollowEvent) {
                // Copies the new follow state into every loaded item by that author, because one
                // author can appear on several pages.
                events.FollowEvent followEvent = (events.FollowEvent) event;
                if (TextUtils.isEmpty(followEvent.getUserId())) return;
                List<Object> listData = adapter.getDataList();
                if (listData != null) {
                    for (Object dataItem : listData) {
                        if (!(dataItem instanceof DrawItem)) {
                            continue;
                        }
                        DrawItem drawItem = (DrawItem) dataItem;
                        if (drawItem.getUser() != null && followEvent.getUserId().equals(drawItem.getUser().getUserId())) {
                            helper.DrawHelper.syncFollowState(drawItem, followEvent);
                        }
                    }
                }
                // On the follow channel a follow change affects the feed itself, so the refresh is
                // deferred until the page is shown again in onUserVisible.
                if (sourceType == 15) {
                    needFollowRefresh = true;
                }
            } else if (event instanceof events.WatchCountEvent) {
                if (sourceType == 15) {
                    events.WatchCountEvent uiEvent = (events.WatchCountEvent) event;
                    watchedCount = uiEvent.getCount();
                }
            } else if (event instanceof events.ItemChangeEvent) {
                // Applies the change to the adapter now and sets pendingRefreshItem so that
                // onUserVisible re-runs refreshCurrentItem.
                events.ItemChangeEvent commentEvent = (events.ItemChangeEvent) event;
                if (commentEvent.changed) {
                    pendingRefreshItem = true;
                    if (adapter != null) {
                        adapter.applyChange(commentEvent.data);
                    }
                }
            } else if (event instanceof events.CommentCountEvent) {
                events.CommentCountEvent updateEvent = (events.CommentCountEvent) event;
                updateCommentCount(updateEvent.groupId, updateEvent.count);
            }
        }
    };

    private String renderReason = "null";
    private boolean exposureLogged = false;
    private long enterTime = -1;
    private boolean preloadChecked = false;
    private long awakeGroupId = -1;
    private int awakeSource = 1;
    private String awakeTitle = "";
    private long awakeId = -1;
    private int awakeCount = -1;
    private boolean pendingRefreshItem = false;

    // 数据变化时切换加载视图
    private DataSetObserver adapterObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            // Skips the update while the host is gone, because layout changes after finishing
            // would be useless.
            if (adapter == null || getHostActivity() == null || getHostActivity().isFinishing()) {
                return;
            }
            // The loading spinner is tied to the list size: it is visible only while the adapter
            // has no items.
            if (adapter.getCount() > 0) {
                loadingLayout.setVisibility(View.INVISIBLE);
            } else {
                loadingLayout.setVisibility(View.VISIBLE);
            }
        }
    };

    /**
     * Registered in onUserVisible and removed in onUserInvisible and onDestroyPage; loadData also
     * calls it once directly with equal old and new types.
     */
    private final NetworkListener networkReceiverListener = new NetworkListener() {
        @Override
        public void onNetworkChanged(int netType, int newNetType) {
            // Without connectivity, the error page is hidden when a previous type was known, and
            // shown when the old type is 0 and the list is empty; a network toast is then
            // scheduled 2000 ms later.
            if (!NetworkUtils.isActive(getContext())) {
                if (netType != 0) {
                    errorView.show(false);
                } else {
                    if (adapter != null && adapter.getCount() <= 0) {
                        errorView.show(true);
                    }
                }
                handler.sendEmptyMessageDelayed(101, 2000);
                return;
            }
            // Connectivity is back, so the delayed network toast is cancelled before it fires.
            handler.removeMessages(101);

            // After an offline fallback, the weak-network flag is re-evaluated for the new type; a
            // real type change starts loadMore unless the offline-show event was already logged or
            // the source keeps a fixed list.
            if (networkUnstable) {
                networkUnstable = !NetworkUtils.isStrongNetwork(newNetType);
                if (drawParams.mRole != DPRole.USER && !loadMoreRequested && sourceType != 2 && netType != newNetType && sourceType != 19 && sourceType != 20) {
                    ((DrawPresenter) presenter).loadMore(true);
                }
            }

            errorView.show(false);
            // A toast appears for any type other than 1, which the resource name ties to a missing
            // Wi-Fi connection.
            if (newNetType != 1) {
                showToast(getResources().getString(R.string.ttdp_str_no_wifi_tip));
            }
            // An empty list is refreshed only when the type actually changed; the direct call from
            // loadData passes equal types, so it never refreshes here.
            if (netType != newNetType && adapter != null && adapter.getCount() <= 0 && NetworkUtils.isActive(getContext())) {
                if (sourceType != 2 && sourceType != 19 && sourceType != 20 && drawParams.mRole != DPRole.USER) {
                    ((DrawPresenter) presenter).refresh(false);
                }
            }
        }
    };

    /**
     * Registered in loadData and unregistered in onDestroyPage; a scene change recomputes the
     * channel name and re-pushes it everywhere.
     */
    private final queue.EventListener2 globalEventListener = new queue.EventListener2() {
        @Override
        public void onTaskDispatched(queue.Event event) {
            if (event instanceof events.SceneChangeEvent) {
                updateStatisticsScene();
            }
        }
    };

    /**
     * Called from onFragmentShow for the NONE role.
     */
    private void loadWatchedSet() {
        hadLikeGuideShown = watchedStore.isLikeGuideShown() || !appSettings.isLikeGuideEnabled();
        hadFollowGuideShown = watchedStore.isFollowGuideShown() || !appSettings.isFollowGuideEnabled();

        // The watched set is restored only when guides are allowed for this source and at least
        // one guide is still pending; otherwise it stays as it is.
        if (!helper.GuideStore.isGuideDisabled(sourceType) && (!hadLikeGuideShown || !hadFollowGuideShown)) {
            Set<String> videoIds = watchedStore.getWatchedIds();
            if (videoIds != null) {
                watchedVideoIds.addAll(videoIds);
            }
            Log.i("DPDrawFragment", "current watched count ：" + ((videoIds != null) ? videoIds.size() : 0));
        }
    }

    /**
     * Source 100 always reports content type 2 and ignores the widget setting.
     */
    private int getDrawContentType() {
        return sourceType == 100 ? 2 : drawParams.mDrawContentType;
    }

    /**
     * Central page-selection step, called by the pager listener and also directly after data
     * changes such as refreshes, removals and the render timeout.
     */
    private void handlePageSelected(int position) {
        // Posted before the early return, so listeners hear about every selection, even one that
        // is skipped.
        queue.EventBus.getInstance().post(new events.PageSelectEvent());

        // 首次不可见时不处理首个位置
        if (position == 0 && !userVisible && firstLoadPending) {
            // The first page is handled later by onUserVisible, so that playback does not start
            // while the fragment is hidden.
            return;
        }

        // Runs at most once per fragment: when the first page is a video for the NONE role,
        // message 100 is armed to fall back to cached videos if nothing renders within the
        // configured timeout.
        if (!preloadChecked && !offlineMode && adapter != null && adapter.getCount() > 0) {
            if (position == 0 && drawParams.mRole == DPRole.NONE) {
                preloadChecked = true;
                Object data = adapter.getData(0);
                if (data instanceof DrawItem) {
                    DrawItem drawItem = (DrawItem) data;
                    if (drawItem.isVideo()) {
                        firstPlayVideo = drawItem;
                        long timeout = settings.AppSettings.getInstance().getRenderTimeout();
                        // A timeout of 0 or less disables the fallback.
                        if (timeout > 0) {
                            handler.sendEmptyMessageDelayed(100, timeout);
                        }
                    }
                }
            }
        }

        // Stored before the holder lookup so that callbacks made during selectPage already see the
        // new position.
        currentPosition = position;
        // Can be null if the pager has not laid out that page yet; selection then only updates
        // state and events.
        BaseDrawHolder<?> holder = findDrawItemAt(position);
        if (holder != null && adapter != null) {
            adapter.selectPage(position, holder, reportOpened);
        }
        // firstLoadPending is cleared only once a video holder actually received the selection.
        if (holder instanceof DrawVideoHolder) {
            firstLoadPending = false;
        }

        if (adapter != null) {
            Object data = adapter.getData(position);
            if (data instanceof DrawItem) {
                events.VideoSelectEvent.create().setVideo((DrawItem) data).post();
            }
        }
    }

    // 非 0 来源时计算顶部偏移
    public static int calcTopOffset(int from, int defaultOffset) {
        // Only non-zero sources get an offset: a configured top offset of 0 or less becomes 20,
        // and a visible notch adds 16; for example, from=3 with no setting on a notched screen
        // gives 36, and from=0 returns defaultOffset unchanged.
        if (from != 0) {
            if (settings.AppSettings.getInstance().getTopOffset() <= 0) {
                defaultOffset = 20;
            } else {
                defaultOffset = settings.AppSettings.getInstance().getTopOffset();
            }
            if (DeviceUtils.isNotchScreen() && !DeviceUtils.isNotchHidden()) {
                defaultOffset += 16;
            }
        }
        return defaultOffset;
    }

    /**
     * Looks only at pages currently attached to the pager; with an offscreen limit of 1 only the
     * current page and its neighbours exist, so farther positions return null.
     */
    @Nullable
    private BaseDrawHolder<?> findDrawItemAt(int pagePosition) {
        List<BaseDrawHolder<?>> holders = getDrawItemViews();

        for (int i = 0; i < holders.size(); i++) {
            BaseDrawHolder<?> holder = holders.get(i);
            if (pagePosition == holder.getPosition()) {
                return holder;
            }
        }

        return null;
    }

    /**
     * Holders are found through the tag each page view carries, and views without a BaseDrawHolder
     * tag are skipped.
     */
    @NonNull
    private List<BaseDrawHolder<?>> getDrawItemViews() {
        List<BaseDrawHolder<?>> list = new ArrayList<>();
        int childCount = viewPager.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View view = viewPager.getChildAt(i);
            Object viewTag = view.getTag();
            if (viewTag instanceof BaseDrawHolder<?>) {
                list.add((BaseDrawHolder<?>) viewTag);
            }
        }
        return list;
    }

    /**
     * Called on each video render; -1 means no pager.
     */
    private void accumulateWatchedVideo(int position) {
        if (position == -1) {
            return;
        }

        // Once both guides are done, watched ids no longer need tracking.
        boolean adGuideOver = hadLikeGuideShown && hadFollowGuideShown;
        if (adGuideOver) {
            return;
        }
        Log.i("DPDrawFragment", "accumulationWatchedVideo, mHadLikeGuideShown = "
                + hadLikeGuideShown + " mHadFollowGuideShown = " + hadFollowGuideShown);
        if (adapter != null) {
            Object itemObj = adapter.getData(position);
            if (itemObj instanceof DrawItem) {
                DrawItem itemData = (DrawItem) itemObj;
                if (itemData.isVideo()) {
                    watchedVideoIds.add(itemData.getGroupIdString());
                    // The whole set is saved on every new id, so progress survives a crash before
                    // onDestroyPage.
                    watchedStore.saveWatchedIds(watchedVideoIds);
                    Log.i("DPDrawFragment", "save watched video count on accumulationWatchedVideo ："
                            + "mWatchedVideoSetSize" + watchedVideoIds.size());
                }
            }
        }
    }

    /**
     * Guides are skipped while the holder shows an interstitial, so the two never overlap.
     */
    private void maybeShowAdGuides(int position) {
        if (adapter != null && position != -1) {
            BaseDrawHolder<?> holder = findDrawItemAt(position);
            if (holder instanceof DrawVideoHolder) {
                DrawVideoHolder drawHolder = (DrawVideoHolder) holder;
                Log.i("DPDrawFragment", "will show interstitial ad ? ：" + drawHolder.isInterstitialShowing());
                if (drawHolder.isInterstitialShowing()) {
                    return;
                }

                maybeShowLikeGuide();
                maybeShowFollowGuide(drawHolder);
            }
        }
    }

    private void maybeShowLikeGuide() {
        Log.i("DPDrawFragment", "shouldShowLikeGuide HadLikeGuideShown:" + hadLikeGuideShown
                + "  WatchedVideoSet.size() = " + watchedVideoIds.size());
        // Example: on the third distinct watched video with no guide scheduled, message 102 shows
        // the like guide 100 ms later; likeGuideScheduled blocks repeats until it runs.
        if (!hadLikeGuideShown && watchedVideoIds.size() >= 3 && !likeGuideScheduled) {
            likeGuideScheduled = true;
            handler.sendEmptyMessageDelayed(102, 100);
        }
    }

    /**
     * The follow guide is skipped for advertiser authors, when follow is hidden, or before 7
     * watched videos.
     */
    private void maybeShowFollowGuide(DrawVideoHolder drawHolder) {
        boolean advert = false;
        if (drawHolder != null) {
            DrawItem holderItem = drawHolder.getVideo();
            if (holderItem != null) {
                advert = helper.DrawHelper.isAdvertiser(holderItem.getUser());
            }
        }
        Log.i("DPDrawFragment", "shouldShowFollowGuide HadFollowGuideShown:" + hadFollowGuideShown
                + "  WatchedVideoSet.size() = " + watchedVideoIds.size());
        // 点赞引导未结束时延后再检查关注引导
        if (!drawParams.mIsHideFollow && !hadFollowGuideShown && watchedVideoIds.size() >= 7 && !advert
                && (likeGuideScheduled || (likeGuideView != null && likeGuideView.getVisibility() == View.VISIBLE))) {
            // While the like guide is scheduled or visible, message 104 rechecks every 500 ms
            // until it has finished.
            Message msg = Message.obtain();
            msg.what = 104;
            msg.obj = drawHolder;
            handler.sendMessageDelayed(msg, 500);
        } else if (!drawParams.mIsHideFollow && !hadFollowGuideShown && watchedVideoIds.size() >= 7 && !advert) {
            // Message 103 is scheduled once; handleMessage resets followGuideScheduled after
            // showing the guide.
            if (!followGuideScheduled) {
                followGuideScheduled = true;
                Message message = Message.obtain();
                message.obj = drawHolder;
                message.what = 103;
                handler.sendMessageDelayed(message, 300);
            }
        }
    }

    private void showToast(String msg) {
        // A custom toast view is inflated on every call, so styled toasts do not reuse an old
        // view.
        View layout = View.inflate(getHostActivity(), R.layout.ttdp_view_toast_draw, null);
        util.ToastUtils.showWithView(getHostActivity(), layout, msg);
    }

    /**
     * Does nothing unless DebugViewHelper attached a debug view; any failure is swallowed so that
     * debug output cannot break paging.
     */
    private void updateDebugInfo() {
        try {
            if (debugTextView != null) {
                int position = currentPosition;
                StringBuilder sb = new StringBuilder();
                // Example: on the third page of ten items the first line reads "2/10", because the
                // position is zero-based.
                sb.append(position).append("/").append(adapter.getCount());
                debugTextView.setText(sb.toString());

                Object obj = adapter.getData(position);
                if (obj instanceof DrawItem) {
                    DrawItem item = (DrawItem) obj;

                    debugTextView.append("\n");
                    debugTextView.append("cellType=" + item.getCellType());

                    DrawItem halfItem = item.getHalfInterstitial();
                    DrawItem fullItem = item.getFullInterstitial();
                    DrawItem smallItem = item.getSmallInterstitial();
                    debugTextView.append("\n");
                    sb = new StringBuilder();
                    sb.append("半屏插屏：")
                            .append(halfItem == null ? "无" : "有").append("，")
                            .append("全屏插屏：")
                            .append(fullItem == null ? "无" : "有").append("，")
                            .append("小插屏：")
                            .append(smallItem == null ? "无" : "有");
                    debugTextView.append(sb.toString());
                    debugTextView.append("\n");
                    String source = "网络请求";
                    if (item.isPreloaded()) {
                        source = "预加载";
                    } else if (item.isFromCache()) {
                        source = "本地缓存";
                    }
                    debugTextView.append("视频来源：" + source);
                }
            }
        } catch (Throwable e) {
        }
    }

    /**
     * Falls back to the application context metrics when no host activity exists, for example
     * before attachment.
     */
    private void updateScreenSize() {
        if (getHostActivity() == null) {
            screenWidth = ScreenUtils.getScreenWidth(InnerManager.getContext());
            screenHeight = ScreenUtils.getScreenHeight(InnerManager.getContext());
            return;
        }
        Display display = getHostActivity().getWindowManager().getDefaultDisplay();
        int width;
        int height;

        // From API 17 real metrics include system bars; older systems try the raw size getters by
        // reflection and fall back to getWidth and getHeight if those fail.
        if (Build.VERSION.SDK_INT >= 17) {
            DisplayMetrics dm = new DisplayMetrics();
            display.getRealMetrics(dm);
            width = dm.widthPixels;
            height = dm.heightPixels;
        } else {
            try {
                Method mGetRawH = Display.class.getMethod("getRawHeight");
                Method mGetRawW = Display.class.getMethod("getRawWidth");
                width = (Integer) mGetRawW.invoke(display);
                height = (Integer) mGetRawH.invoke(display);
            } catch (Exception e) {
                width = display.getWidth();
                height = display.getHeight();
            }
        }

        screenHeight = height;
        screenWidth = width;
    }

    // 移除外部视频时通知，并带上下一条未上报的视频
    private void postRemoveVideoEvent(int position) {
        // On first use this becomes the same list object as enterParams.videos, so videos added
        // below also appear in that list.
        if (trackedOutsideVideos == null) {
            trackedOutsideVideos = enterParams == null ? null : enterParams.videos;
        }
        Object data = adapter.getData(position);
        if (!(data instanceof DrawItem) || trackedOutsideVideos == null || trackedOutsideVideos.isEmpty()) {
            return;
        }
        // Only removals of externally supplied videos are announced; feed-loaded items return
        // early.
        boolean tracked = false;
        for (DrawItem item : trackedOutsideVideos) {
            if (item != null && item.getGroupId() == ((DrawItem) data).getGroupId()) {
                tracked = true;
                break;
            }
        }
        if (!tracked) {
            return;
        }
        events.VideoRemoveEvent removeEvent = new events.VideoRemoveEvent();
        removeEvent.setVideo((DrawItem) data);
        List<Object> list = adapter.getDataList();
        DrawItem nextVideo = null;
        // Looks for the next non-ad DrawItem after the removed position to hand on as a
        // replacement.
        for (int i = position + 1; i < list.size(); i++) {
            Object next = list.get(i);
            if (next instanceof DrawItem && !((DrawItem) next).isAd()) {
                nextVideo = (DrawItem) next;
                break;
            }
        }
        // A replacement already tracked is dropped, so each external video is announced at most
        // once; for example, removing page 2 with an untracked video at page 4 and an ad at page 3
        // passes page 4 and tracks it.
        if (nextVideo != null) {
            for (DrawItem item : trackedOutsideVideos) {
                if (item != null && item.getGroupId() == nextVideo.getGroupId()) {
                    nextVideo = null;
                    break;
                }
            }
        }
        if (nextVideo != null) {
            trackedOutsideVideos.add(nextVideo);
        }
        removeEvent.setNextVideo(nextVideo);
        queue.EventBus.getInstance().post(removeEvent);
    }

    /**
     * The event is posted before removal because postRemoveVideoEvent reads the item at this
     * index.
     */
    private void removeCurrentItem() {
        int curIndex = viewPager.getCurrentItem();
        postRemoveVideoEvent(curIndex);
        // The pager moves to a neighbour before the data changes: back a page when the current
        // item is last, forward otherwise, and with one item it just removes it.
        if (adapter.getCount() == 1) {
            adapter.removeData(curIndex);
        } else if (curIndex == adapter.getCount() - 1) {
            viewPager.setCurrentItem(curIndex - 1);
            adapter.removeData(curIndex);
        } else {
            viewPager.setCurrentItem(curIndex + 1);
            adapter.removeData(curIndex);
        }
    }

    /**
     * Reloads item views after an external change, then re-selects the current index, clamped to
     * the last position if the list shrank.
     */
    private void refreshCurrentItem() {
        int curIndex = viewPager.getCurrentItem();
        if (adapter.getCount() == 1) {
            return;
        }
        adapter.refreshItems();
        if (curIndex > adapter.getCount() - 1) {
            curIndex = adapter.getCount() - 1;
        }
        handlePageSelected(curIndex);
    }

    /**
     * Runs from onPageResume after a successful report; it acts only when the current page is a
     * video.
     */
    private void removeAfterReport() {
        int currentItem = viewPager.getCurrentItem();
        Object curObj = adapter.getData(currentItem);
        if (!(curObj instanceof DrawItem)) {
            return;
        }
        DrawItem currentVideo = (DrawItem) curObj;
        if (!currentVideo.isVideo()) {
            return;
        }
        List<Object> list = adapter.getDataList();
        List<Object> listData = new ArrayList<>(list);
        int size = listData.size();
        LG.i("DPDrawFragment", "Report: removeAndUpdateWhenReport, currentItem = " +
                currentItem + " , size = " + size);

        if (size <= 1) {
            return;
        }
        // Sources other than 0 and 15 keep their list and just move to the next page when one
        // exists.
        if (sourceType != 0 && sourceType != 15) {
            if (currentItem + 1 < size) {
                viewPager.nextPage(true);
            }
            return;
        }
        // On 0 and 15 the last page is kept; otherwise the item is removed from a copy and the
        // same index, now the next video, is selected.
        if (currentItem == size - 1) {
            return;
        }

        listData.remove(currentItem);
        adapter.setData(listData, null);
        handlePageSelected(currentItem);
    }

    /**
     * Opens the dislike panel of the ad holder on the current page; opening it pauses auto-advance
     * through interacting, and choosing a reason removes the page.
     */
    private void checkAdLoad() {
        int childCount = viewPager.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childView = viewPager.getChildAt(i);
            Object childTag = childView.getTag();
            if (childTag instanceof BaseDrawHolder<?>) {
                BaseDrawHolder<?> holder = (BaseDrawHolder<?>) childTag;
                if (viewPager.getCurrentItem() == holder.getPosition()) {
                    if (getHostActivity() == null) continue;
                    holder.showDislike(getHostActivity(), new ad.DrawItemHost.DislikeListener() {
                        @Override
                        public void onShow() {
                            interacting = true;
                        }

                        @Override
                        public void onCancel() {
                            interacting = false;
                        }

                        @Override
                        public void onSelected(int o, String message) {
                            interacting = false;
                            removeCurrentItem();
                        }
                    });
                }
            }
        }
    }

    /**
     * Mix sources only; a second tap while the dialog is showing is ignored.
     */
    private void showMoreDialog() {
        if (sourceType != 19 && sourceType != 20) {
            return;
        }
        if (drawListDialog != null
                && drawListDialog.isShowing()) {
            return;
        }
        drawListDialog = new MixListDialog(getHostActivity());

        final List<Object> list = adapter.getDataList();
        drawListDialog.setData(list);
        drawListDialog.setSelected(viewPager.getCurrentItem());
        // Selections jump the pager, while the dialog's load-more and pull-down call the
        // mix-forward and mix-previous loads.
        drawListDialog.setListener(new MixListDialog.Listener() {
            @Override
            public void onItemSelected(int position) {
                viewPager.setCurrentItem(position);
            }

            @Override
            public void onLoadMore() {
                ((DrawPresenter) presenter).loadMixMore();
            }

            @Override
            public void onRefresh() {
                ((DrawPresenter) presenter).loadMixPrevious();
            }
        });
        drawListDialog.setTotal(awakeCount);
        drawListDialog.setTitle(awakeTitle);
        // Pull and load in the dialog follow what the presenter says is still available in each
        // direction.
        drawListDialog.setRefreshEnable(((DrawPresenter) presenter).canLoadMixPrevious());
        drawListDialog.setLoadEnable(((DrawPresenter) presenter).canLoadMixMore());
        drawListDialog.show();
    }

    @Override
    public void onPageResume() {
        super.onPageResume();

        // The report result recorded while DPReportActivity was open is shown here, and a success
        // also removes the reported video.
        if (reportResultPending) {
            if (reportSucceeded) {
                util.ToastUtils.show(getHostActivity(), getResources().getString(R.string.ttdp_report_success_tip));
                removeAfterReport();
            } else {
                util.ToastUtils.show(getHostActivity(), getResources().getString(R.string.ttdp_report_fail_tip));
            }
            reportResultPending = false;
        }
    }

    /**
     * Pull-to-refresh needs the widget flag, a source outside 2, 16, 17 and 100, and a role other
     * than USER.
     */
    private boolean isRefreshEnabled() {
        boolean canRefreshSource = sourceType == 2 || sourceType == 16 || sourceType == 17 || sourceType == 100;
        return drawParams.mEnableRefresh && !canRefreshSource && drawParams.mRole != DPRole.USER;
    }

    @Override
    protected void initView(View view) {
        // The screen size and debug view are set up before any views that use them.
        updateScreenSize();
        initDebugView();

        String luckScene = DPLuck.SCENE_DRAW;
        if (sourceType != 0) {
            luckScene = DPLuck.SCENE_PLAY_ACTIVITY;
        }
        // The luck view goes to the play-activity scene for any non-zero source.
        if (!drawParams.mDisableLuckView) {
            addFloatView(LuckInfo.createLuckView(getContext(), luckScene));
        }

        // When a float view is supplied it replaces the luck-view flag: luckViewAttached turns
        // true.
        if (helper.DrawHelper.needFloatView(sourceType)) {
            adService = ServiceManager.getInstance().getService(floatview.FloatViewService.class).create(getContext());
            if (adService != null) {
                if (adService.getView() != null) {
                    luckViewAttached = true;
                    addFloatView(adService.getView());
                }
                adService.setCallback(new floatview.FloatViewController.Callback() {
                });
            }
        }
        adPresenterHelper = new FloatViewHelper(adService);


        // The no-data stub is inflated only by the follow-channel empty states.
        noDataStub = (ViewStub) findById(R.id.ttdp_draw_follow_no_data_stub);
        refreshLayout = (DPRefreshLayout2) findById(R.id.ttdp_draw_refresh);
        refreshLayout.setIsCanSecondFloor(false);
        refreshLayout.setRefreshEnable(isRefreshEnabled());
        // A zero refresh height with fixed content keeps the pager still during a pull; only the
        // refresh view, if any, reacts.
        refreshLayout.setRefreshHeight(0);
        refreshLayout.setRefreshFixedContent(true);
        refreshLayout.setLoadEnable(drawParams.mRole != DPRole.USER);
        // An empty refresh view is installed for refreshable and mix sources, and mirrors the tab
        // controller's refresh target when one exists.
        if (isRefreshEnabled() || sourceType == 19 || sourceType == 20) {
            DPEmptyRefreshView refreshView = new DPEmptyRefreshView(getContext());
            if (tabController != null) {
                refreshView.setTarget(tabController.getRefreshTarget());
            }
            refreshLayout.setRefreshView(refreshView);
        }
        if (drawParams.mRole != DPRole.USER) {
            // Load-more is wired for every role but USER, whose list is driven only by sync data.
            refreshLayout.setOnLoadListener(new DPRefreshLayout.OnLoadListener() {
                @Override
                public void onLoad() {
                    if (sourceType != 19 && sourceType != 20) {
                        ((DrawPresenter) presenter).loadMore(false);
                    } else {
                        ((DrawPresenter) presenter).loadMixMore();
                    }
                }
            });
        }
        if (isRefreshEnabled() || sourceType == 19 || sourceType == 20) {
            // Offline pulls stop at once with a toast and reset both the layout and the tab
            // spinner, so no spinner is left running.
            refreshLayout.setOnRefreshListener(new DPRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    if (sourceType != 19 && sourceType != 20) {
                        if (!NetworkUtils.isActive(InnerManager.getContext())) {
                            util.ToastUtils.show(getHostActivity(), getResources().getString(R.string.ttdp_str_refresh_error_retry));
                            refreshLayout.setRefreshing(false);
                            if (tabController != null) {
                                tabController.finishRefresh();
                            }
                            return;
                        }
                        ((DrawPresenter) presenter).refresh(false);
                        eventReporter.logRefresh(sourceType);
                    } else {
                        ((DrawPresenter) presenter).loadMixPrevious();
                    }
                }
            });
        }
        if (drawParams.mRole != DPRole.USER) {
            // Edge swipes on fixed lists only show toasts, because no more data exists in that
            // direction.
            refreshLayout.setSlideListener(new DPRefreshLayout2.SlideListener() {
                @Override
                public void onSlideTop() {
                    if (sourceType == 2 || sourceType == 16) {
                        if (adapter == null) return;
                        if (adapter.getCount() > 0 && currentPosition == 0) {
                            showToast(getResources().getString(R.string.ttdp_no_more_data_tip));
                        }
                    } else if ((sourceType == 19 || sourceType == 20)) {
                        if (adapter == null) return;
                        if (adapter.getCount() > 0 && currentPosition == 0) {
                            showToast(getResources().getString(R.string.ttdp_no_more_mix_data_tip));
                        }
                    }
                }

                @Override
                public void onSlideBottom() {
                    if (presenter == null) return;
                    // lastItem is true only on the final page; for example, with 5 items it needs
                    // currentPosition 4.
                    boolean lastItem = adapter != null && adapter.getCount() > 0 && currentPosition + 1 == adapter.getCount();
                    if (sourceType == 2 || sourceType == 16) {
                        if (!((DrawPresenter) presenter).isLoading() && lastItem) {
                            showToast(getResources().getString(R.string.ttdp_no_more_data_tip));
                        }
                    } else if (sourceType == 15) {
                        if (!((DrawPresenter) presenter).isLoading()) {
                            BaseDrawHolder<?> draw = findDrawItemAt(currentPosition);
                            if (draw != null) {
                                draw.setLoading(true);
                            }
                            if (channelName != null) {
                                eventReporter.logLoadMore(sourceType, tabController.getTabInfo(), getCurrentVideo());
                            }
                        }
                    } else if (sourceType == 20 || sourceType == 19) {
                        if (!((DrawPresenter) presenter).canLoadMixMore() && lastItem) {
                            showToast(getResources().getString(R.string.ttdp_no_more_mix_data_tip));
                        }
                    }
                }
            });
        }

        // Visible until the adapter has items or a video renders.
        loadingLayout = (DPDmtLoadingLayout) findById(R.id.ttdp_loading_layout);
        loadingLayout.setVisibility(View.VISIBLE);

        errorView = (DPErrorView) findById(R.id.ttdp_draw_error_view);
        // Retry does nothing for the USER role; otherwise it reloads the mix or refreshes the
        // feed, but only when the network is active.
        errorView.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (drawParams.mRole == DPRole.USER) {
                    return;
                }
                if (NetworkUtils.isActive(InnerManager.getContext())) {
                    errorView.show(false);
                    if (sourceType == 19 || sourceType == 20) {
                        ((DrawPresenter) presenter).loadMix();
                    } else {
                        ((DrawPresenter) presenter).refresh(false);
                    }
                } else {
                    util.ToastUtils.show(getHostActivity(), getResources().getString(R.string.ttdp_str_no_network_tip));
                }
            }
        });
        if (sourceType == 100) {
            errorView.setTipText(getResources().getString(R.string.ttdp_str_live_error));
        }

        // The adapter gets all source and ad settings before it is attached to the pager below.
        adapter = new DrawAdapter(getContext(), enterParams != null ? enterParams.commonParams : null);
        adapter.setFrom(sourceType);
        adapter.setEnterMode(enterMode);
        adapter.setFromType(fromType);
        adapter.setScene(sceneName);
        adapter.setCategory(channelName);
        adapter.setAdRequests(adRequestMain, adRequestBanner, adRequestFollow, adRequestLive);
        adapter.setDrawParams(drawParams);
        adapter.setCallback(new DrawAdapter.LiveCallback() {

            @Override
            public void onVideoRender() {
                // Marks the first render, which disables the timeout fallback, and hides the
                // spinner.
                pageRendered = true;
                loadingLayout.setVisibility(View.INVISIBLE);
                int currentItem;
                if (viewPager != null) {
                    currentItem = viewPager.getCurrentItem();
                    if (currentItem == 0) {
                        if (!isAttached()) {
                            return;
                        }
                        // The first-use swipe guide appears once per install, on page 0, for the
                        // NONE role, and only when the widget asks for it.
                        if (!helper.GuideStore.getInstance().isDrawGuideShown()) {
                            if (!drawParams.mIsShowGuide) {
                                return;
                            }
                            if (drawParams.mRole != DPRole.NONE) {
                                return;
                            }
                            try {
                                // Built once; a failure during guide display is swallowed so the
                                // feed keeps working.
                                if (drawGuideView == null) {
                                    drawGuideView = new DPDrawGuideView(getContext());
                                    drawGuideView.setListener(new DPDrawGuideView.Listener() {
                                        @Override
                                        public void onShown() {
                                            if (luckViewAttached) {
                                                util.ToastUtils.show(getContext(), getResources().getString(R.string.ttdp_red_first_tip));
                                            }
                                        }
                                    });
                                    drawGuideView.show(true, (ViewGroup) rootView);
                                }
                            } catch (Throwable e) {
                            }
                        }
                    }
                } else {
                    currentItem = -1;
                }
                // Every render on a guide-enabled source counts the video and may schedule the
                // like and follow guides.
                if (!helper.GuideStore.isGuideDisabled(sourceType) && drawParams.mRole == DPRole.NONE) {
                    accumulateWatchedVideo(currentItem);
                    maybeShowAdGuides(currentItem);
                }
            }

            @Override
            public long getFirstGroupId() {
                return firstGroupId;
            }

            @Override
            public FloatViewHelper getFloatViewHelper() {
                return adPresenterHelper;
            }

            @Override
            public Context getHostContext() {
                return getHostActivity() == null ? getContext() : getHostActivity();
            }

            @Override
            public void onClickMore(View view, DrawItem data) {
                // The more menu only works in the NONE role; watch-together roles get a toast.
                if (drawParams.mRole != DPRole.NONE) {
                    util.ToastUtils.show(getHostActivity(), "当前状态点击无效");
                    return;
                }
                if (moreDialog != null && moreDialog.isShowing()) {
                    return;
                }
                moreDialog = MoreDialog.create(getHostActivity());
                moreDialog.setListener(new MoreDialog.Listener() {

                    @Override
                    public void onItemClick(String action) {
                        switch (action) {
                            // The report opens in its own activity; the result is only stored and
                            // handled in onPageResume.
                            case "report":
                                report.ReportParams param = report.ReportParams.create().topPadding(drawParams.mReportTopPadding)
                                        .position(viewPager.getCurrentItem())
                                        .category(channelName)
                                        .video((adapter != null && adapter.getData(currentPosition) instanceof DrawItem)
                                                ? (DrawItem) adapter.getData(currentPosition) : null)
                                        .listener(new report.ReportParams.Listener() {
                                            @Override
                                            public void onOpen(NewsPageFragment fragProxy) {
                                            }

                                            @Override
                                            public void onClose(NewsPageFragment fragProxy) {
                                            }

                                            @Override
                                            public void onResult(boolean activeResult, Map<String, Object> errorMsg) {
                                                reportResultPending = true;
                                                reportSucceeded = activeResult;
                                                if (drawParams.mListener != null) {
                                                    drawParams.mListener.onDPReportResult(activeResult);
                                                    drawParams.mListener.onDPReportResult(activeResult, errorMsg);
                                                }
                                            }
                                        });
                                DPReportActivity.start(param);
                                eventReporter.logMenuClick("click_report", data, sourceType, fromType);
                                break;
                            case "copy_link":
                                // Shares a shortened link: the first item label returned by the
                                // short-URL service is copied, and an empty share URL or a failed
                                // request does nothing.
                                try {
                                    Object cur = adapter.getData(viewPager.getCurrentItem());
                                    if (cur instanceof DrawItem) {
                                        String link = ((DrawItem) cur).getShareUrl();
                                        if (TextUtils.isEmpty(link)) {
                                            return;
                                        }
                                        app.social.ShortUrlApi.requestShortUrls(link, new app.core.ResultListener<app.net.model.GroupInfo>() {

                                            @Override
                                            public void onFailure(int i, String s, @Nullable app.net.model.GroupInfo bean) {
                                            }

                                            @Override
                                            public void onSuccess(app.net.model.GroupInfo bean) {
                                                String jumpUrl = null;
                                                if (bean != null) {
                                                    List<app.net.model.GroupInfo.GroupItem> jumpBeans = bean.getItems();
                                                    if (jumpBeans != null && !jumpBeans.isEmpty()) {
                                                        app.net.model.GroupInfo.GroupItem tempBean = jumpBeans.get(0);
                                                        if (tempBean != null) {
                                                            jumpUrl = tempBean.getLabel();
                                                        }
                                                    }
                                                }
                                                if (!TextUtils.isEmpty(jumpUrl)) {
                                                    ClipboardUtils.copy(InnerManager.getContext(), jumpUrl);
                                                    Context context = InnerManager.getContext();
                                                    util.ToastUtils.show(getHostActivity(), context.getResources().getString(R.string.ttdp_str_copy_success));

                                                }
                                            }
                                        });
                                    }
                                } catch (Throwable e) {
                                }
                                eventReporter.logMenuClick("click_copy_link", data, sourceType, fromType);
                                break;
                            case "dislike":
                                // Dislike needs connectivity; the toast falls back to the
                                // application context when the host activity is gone.
                                if (!NetworkUtils.isActive(InnerManager.getContext())) {
                                    util.ToastUtils.show(getHostActivity() == null ? InnerManager.getContext() : getHostActivity(), InnerManager.getContext().getString(R.string.ttdp_report_no_network_tip));
                                    return;
                                }
                                Object c = adapter.getData(viewPager.getCurrentItem());
                                if (c instanceof DrawItem) {
                                    DrawItem itemData = (DrawItem) c;
                                    // Ad items use the ad's own dislike panel instead of removing
                                    // the page here.
                                    if (itemData.isAd()) {
                                        checkAdLoad();
                                        return;
                                    }
                                    if (!(itemData.isVideo() || itemData.canDislike())) {
                                        return;
                                    }
                                    removeCurrentItem();
                                    util.ToastUtils.show(getHostActivity() == null ? InnerManager.getContext() : getHostActivity(), InnerManager.getContext().getString(R.string.ttdp_dislike_video));
                                    eventReporter.logDislike(itemData, sourceType, fromType);
                                    // In offline mode the item is also dropped from the video
                                    // cache, so it does not come back on the next fallback.
                                    if (offlineMode) {
                                        drawdata.VideoCache.getInstance().remove(itemData);

                                    }
                                    // The server dislike is sent after the local removal, and
                                    // neither success nor failure changes the list.
                                    app.social.DislikeApi.sendDislike(channelName, String.valueOf(itemData.getGroupId()), String.valueOf(itemData.getItemId()), null, new app.core.ResultListener<app.core.ApiResult<Object>>() {
                                        @Override
                                        public void onSuccess(app.core.ApiResult<Object> bean) {
                                        }

                                        @Override
                                        public void onFailure(int code, String message, @Nullable app.core.ApiResult<Object> extra) {
                                        }

                                    });
                                } else if (c instanceof DrawAdItem || c instanceof DrawNativeAdItem) {
                                    checkAdLoad();
                                }
                                break;
                            case "share":
                                // Share is delegated to the host listener with a map of group id,
                                // title, author, covers and publish time.
                                if (data != null && drawParams != null && drawParams.mListener != null) {
                                    Map<String, Object> map = new HashMap<>();
                                    map.put("group_id", data.getGroupId());
                                    map.put("title", data.getTitle());
                                    map.put("author_name", data.getUser() == null ? null : data.getUser().getName());
                                    map.put("cover_list", data.getCoverList());
                                    map.put("publish_time", data.getPublishTime());
                                    drawParams.mListener.onDPClickShare(map);
                                }
                                break;
                            case "me":
                                eventReporter.logMenuClick("click_my_button", data, sourceType, fromType);
                                DPHomePageActivity.start(enterParams == null ? null : enterParams.commonParams,
                                        drawParams != null ? drawParams : null);
                                break;
                            case "privacy_setting":
                                eventReporter.logMenuClick("click_privacy_setting", data, sourceType, fromType);
                                // The mode is re-read so that onUserVisible can detect a change
                                // made in the settings page.
                                lastPrivacyMode = settings.AppSettings.getInstance().getPrivacyMode();
                                DPPrivacySettingActivity.start(channelName, sceneName);
                                break;
                        }

                    }
                });
                moreDialog.showShare(data != null);
                moreDialog.showDislike(sourceType != 2);
                moreDialog.showCopyLink(data != null);
                // The entry to the user's own page is hidden on fixed and mix sources and when
                // follow is hidden.
                moreDialog.showMe(sourceType != 16 && sourceType != 2 && !drawParams.mIsHideFollow
                        && sourceType != 19 && sourceType != 20);
                moreDialog.showDislike(sourceType != 2 && sourceType != 15 && sourceType != 16 && sourceType != 19 && sourceType != 20);
                moreDialog.show();
                eventReporter.logMoreShow(data, sourceType, fromType);
            }

            @Override
            public void onClickComment(View view, DrawItem data) {
                // The comment page is rebuilt on every click and placed into the comment frame
                // under one tag, replacing any earlier instance.
                DrawCommentFragment param = DrawCommentFragment.newInstance(isSupport(),
                        data.getCommentCount(),
                        data.getCommentStatus(),
                        data.getGroupId(),
                        channelName,
                        enterParams != null ? enterParams.commonParams : null);
                param.setVideo(data)
                        .setFrom(sourceType)
                        .setCategory(channelName)
                        .setScene(sceneName)
                        .setFromType(fromType)
                        .setDrawParams(drawParams)
                        .setPageListener(new DrawCommentFragment.PageListener() {
                            @Override
                            public void onOpen(NewsPageFragment fragProxy) {
                                if (fragProxy instanceof DrawCommentFragment) {
                                    commentFragment = (DrawCommentFragment) fragProxy;
                                }
                                // The open time is kept so that the close event can report how
                                // long comments were shown.
                                commentOpenTime = System.currentTimeMillis();
                            }

                            @Override
                            public void onClose(NewsPageFragment fragProxy) {
                                if (fragProxy instanceof DrawCommentFragment) {
                                    if (commentFragment != null) {
                                        commentFragment = null;
                                    }
                                }
                                eventReporter.logCommentClose(data, sourceType, fromType, System.currentTimeMillis() - commentOpenTime);
                            }

                        }).setCommentListener(new DrawCommentFragment.CommentListener() {
                            @Override
                            public void onCommentAdd() {
                                // Adds and deletes change the item's count locally, without
                                // waiting for a server refresh.
                                data.setCommentCount(data.getCommentCount() + 1);
                            }

                            @Override
                            public void onCommentDelete() {
                                data.setCommentCount(data.getCommentCount() - 1);
                            }
                        });
                if (isSupport()) {
                    if (supportFragment != null) {
                        supportFragment.getChildFragmentManager().beginTransaction().replace(
                                        R.id.ttdp_draw_comment_frame,
                                        param.getFragment(),
                                        "dp_draw_comment_tag")
                                .commitAllowingStateLoss();
                    }
                } else {
                    if (appFragment != null) {
                        // Child fragment managers of platform fragments need API 17; older systems
                        // use the activity-level manager.
                        if (Build.VERSION.SDK_INT >= 17) {
                            appFragment.getChildFragmentManager().beginTransaction().replace(
                                            R.id.ttdp_draw_comment_frame,
                                            param.getFragment2(),
                                            "dp_draw_comment_tag")
                                    .commitAllowingStateLoss();
                        } else {
                            appFragment.getFragmentManager().beginTransaction().replace(
                                            R.id.ttdp_draw_comment_frame,
                                            param.getFragment2(),
                                            "dp_draw_comment_tag")
                                    .commitAllowingStateLoss();
                        }
                    }
                }
            }

            @Override
            public int getWatchedCount() {
                return watchedCount;
            }

            @Override
            public void onLinkedInfoUpdate(LinkedInfo bean) {
                // Updates only the first item whose linked-info id matches; items without linked
                // info or an update without an id are skipped.
                try {
                    if (bean == null) {
                        return;
                    }
                    if (adapter == null) {
                        return;
                    }
                    int size = adapter.getCount();
                    for (int i = 0; i < size; i++) {
                        Object obj = adapter.getData(i);
                        if (!(obj instanceof DrawItem)) {
                            continue;
                        }
                        DrawItem data = (DrawItem) obj;
                        if (data.getLinkedInfo() == null
                                || TextUtils.isEmpty(bean.getId())
                                || !bean.getId().equals(data.getLinkedInfo().getId())) {
                            continue;
                        }
                        data.setLinkedInfo(bean);
                        break;
                    }
                } catch (Throwable e) {
                }
            }

            @Override
            public int getCurrentPosition() {
                return currentPosition;
            }

            @Override
            public void onClickMix(View view, DrawItem data) {
                List<Object> list = adapter.getDataList();
                if (list != null) {
                    list.indexOf(data);
                }
                showMoreDialog();
            }

            @Override
            public String getRenderReason() {
                return renderReason;
            }

            @Override
            public void setInteracting(boolean interacting) {
                DrawFragment.this.interacting = interacting;
            }

            // Auto-advance is blocked while comments, the report page, the more menu or an
            // interaction is open.
            @Override
            public void onPlayComplete(boolean firstLoading) {
                if (commentFragment != null) {
                    return;
                }

                if (reportFragment != null && reportOpened) {
                    return;
                }
                if (moreDialog != null && moreDialog.isShowing()) {
                    return;
                }

                if (interacting) {
                    return;
                }
                // Mix sources follow their own auto-next setting; firstLoading advances even when
                // that setting is off.
                boolean realTimeUpdate = sourceType != 19 && sourceType != 20
                        ? settings.AppSettings.getInstance().isAutoNext()
                        : settings.AppSettings.getInstance().isMixAutoNext();
                if ((firstLoading || realTimeUpdate) && drawParams.mRole != DPRole.USER) {
                    if (drawListDialog != null && drawListDialog.isShowing()) {
                        return;
                    }
                    if (viewPager != null) {
                        viewPager.nextPage(true);
                    }
                }
            }

            @Override
            public void onFirstShow(Object data) {
                // exposureLogged is set only here, so the first-play report runs at most once per
                // fragment.
                if (exposureLogged) {
                    return;
                }
                // Timed from onFragmentShow and only for page 0, so a first page shown later is
                // not timed; the render reason is attached only to cached videos.
                if (viewPager.getCurrentItem() == 0 && enterTime > 0) {
                    long duration = System.currentTimeMillis() - enterTime;
                    String source = data instanceof DrawItem ? getVideoSource((DrawItem) data) : "other";
                    String reason = "cache_video".equals(source) ? getRenderReason() : "null";
                    dp.report.EventParams.reportVideoPlayDraw(data, channelName, sceneName, duration, sourceType, fromType,
                            source, reason, enterParams != null ? enterParams.commonParams : null);
                }
                enterTime = -1;
                exposureLogged = true;
            }

            /**
             * Draw 页面首个视频的来源
             */
            @Override
            public String getVideoSource(DrawItem data) {
                // The checks run in order: non-video, marked outside, offline cache, the preload
                // item by reference, awake or entry videos, and online; for example, a preloaded
                // item that is also in the cache reports cache_video.
                List<DrawItem> list = enterParams != null ? enterParams.videos : new ArrayList<DrawItem>();
                if (!data.isVideo()) {
                    return "other";
                }

                if (data.isFromOutside()) {
                    return "outside_video";
                }

                if (cachedVideos.contains(data)) {
                    return "cache_video";
                }
                if (preloadVideo == data) {
                    return "preload_video";
                }

                if ((awakeVideos != null && awakeVideos.contains(data)) || (list != null && list.contains(data))) {
                    return "outside_video";
                }
                return "online_video";
            }
        });
        adapter.registerDataSetObserver(adapterObserver);
        viewPager = (VerticalViewPager) findById(R.id.ttdp_draw_pager);
        viewPager.setAdapter(adapter);
        // One page on each side stays attached, which limits how far findDrawItemAt can see.
        viewPager.setOffscreenPageLimit(1);
        // Swipe thresholds come from remote settings so that paging sensitivity can be tuned.
        viewPager.setMinFlingDistance(settings.AppSettings.getInstance().getMinFlingDistance());
        viewPager.setMinFlingVelocity(settings.AppSettings.getInstance().getMinFlingVelocity());
        viewPager.setMinScrollDistance((float) settings.AppSettings.getInstance().getMinScrollDistance());
        viewPager.setCanScroll(drawParams.mRole != DPRole.USER);
        viewPager.addPageChangeListener(new ViewPager.OnPageChangeListener() {
            private boolean first = true;
            private int lastPosition = -1;

            @Override
            public void onPageScrollStateChanged(int state) {
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    perf.FpsMonitor.onScrollStop(getContext());
                } else {
                    perf.FpsMonitor.onScrollStart(getContext());
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Calls onPageSelected once for the first fully settled position, so the initial
                // page is handled like a later selection.
                if (first && positionOffset == 0f && positionOffsetPixels == 0) {
                    onPageSelected(position);
                    first = false;
                }
            }

            @Override
            public void onPageSelected(int position) {
                handlePageSelected(position);

                if (adPresenterHelper != null) {
                    adPresenterHelper.onPageSelected(position);
                }

                // Example: with 10 items, selecting position 8 satisfies 8 >= 10 - 2 and loads
                // more; after the first page, an offline fallback also loads on any selection
                // until the offline-show log runs.
                boolean slideStart = drawParams.mRole != DPRole.USER
                        && (position >= adapter.getCount() - 2
                    || (!first && networkUnstable && !loadMoreRequested));
                if (slideStart) {
                    if (sourceType == 19 || sourceType == 20) {
                        ((DrawPresenter) presenter).loadMixMore();
                    } else {
                        ((DrawPresenter) presenter).loadMore(true);
                    }
                }

                // The next item in the swipe direction is preloaded, and the first 800 KB of a
                // non-ad video are fetched.
                int nextPos = -1;
                if (position > lastPosition) {
                    nextPos = position + 1;
                } else if (position < lastPosition) {
                    nextPos = position - 1;
                }

                if (nextPos > -1 && nextPos < adapter.getCount()) {
                    Object data = adapter.getData(nextPos);
                    if (data instanceof DrawItem) {
                        DrawItem next = (DrawItem) data;
                        if (!next.isAd()) {
                            videocache.VideoPreloader.preload(next, 800 * 1024);
                        }
                    }
                }

                // Stored after the preload so that direction is compared with the previous
                // selection.
                lastPosition = position;

                // Host callbacks are wrapped so that a host exception cannot break paging; the map
                // form adds the group id and extra.
                if (drawParams != null && drawParams.mListener != null) {
                    try {
                        drawParams.mListener.onDPPageChange(position);

                        HashMap map = new HashMap();
                        Object data = adapter.getData(position);
                        if (data instanceof DrawItem) {
                            map.put("group_id", ((DrawItem) data).getGroupId());
                            map.put("extra", ((DrawItem) data).getExtra());
                        }
                        drawParams.mListener.onDPPageChange(position, map);
                        LG.d("DPDrawFragment", "onDPPageChange: " + position + ", map = "
                                + map.toString());
                    } catch (Throwable throwable) {
                        LG.e("DPDrawFragment", "error occurred: IDPDrawListener.onDPPageChange()",
                                throwable);
                    }
                }

                updateDebugInfo();
            }
        });
    }

    @Override
    protected Object getLayoutId() {
        return R.layout.ttdp_frag_draw;
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        // The scene falls back to the widget scene before updateStatisticsScene derives the
        // channel name from it.
        if (TextUtils.isEmpty(sceneName)) {
            sceneName = drawParams == null ? "" : drawParams.mScene;
        }
        queue.EventBus.getInstance().register(drawEventListener);
        updateStatisticsScene();
        initAdParams();

        // Created once and bound to the root view and the current channel.
        if (immersionTracker == null) {
            immersionTracker = new track.ImmersionTracker(rootView, channelName, "immersion",
                    enterParams != null ? enterParams.commonParams : null);
        }

        boolean inherentAd = drawParams != null && drawParams.mDrawContentType == 2;

        // Offline candidates are copied only in privacy mode 1, and not for sources 2, 100, 15, 16
        // or content type 2.
        if (settings.AppSettings.getInstance().getPrivacyMode() == 1 && sourceType != 2 &&
                sourceType != 100 &&
                sourceType != 15 && sourceType != 16 && !inherentAd) {
            List<DrawItem> videos = drawdata.VideoCache.getInstance().getVideos();
            if (videos != null) {
                cachedVideos.addAll(videos);
            }
        }

        // Watch-together entry is reported for both roles; the host sends its group id and the
        // joining user sends 0.
        if (drawParams.mRole == DPRole.HOST) {
            dp.report.EventParams.reportWatchTogetherEnter(channelName, sceneName, enterMode, fromType, drawParams.mHostGroupId, "click_watch_together",
                    enterParams != null ? enterParams.commonParams : null);
        } else if (drawParams.mRole == DPRole.USER) {
            dp.report.EventParams.reportWatchTogetherEnter(channelName, sceneName, enterMode, fromType, 0, "click_join_watch_together",
                    enterParams != null ? enterParams.commonParams : null);
        }
    }

    @Override
    protected mvp.BasePresenter createPresenter() {
        return createAdapterParams();
    }

    /**
     * Copies the current source, channel, ad slots and mix state into a new presenter;
     * updateStatisticsScene pushes category and slots again later.
     */
    protected DrawPresenter createAdapterParams() {
        DrawPresenter param = new DrawPresenter();

        param.setDrawParams(drawParams);
        param.setAdRequests(adRequestMain, adRequestBanner, adRequestFollow, adRequestLive);
        param.setFrom(sourceType);
        param.setCategory(channelName);
        param.setScene(sceneName);
        param.setExtra(enterParams != null ? enterParams.extra : null);
        param.setPageIndex(enterParams != null ? enterParams.pageIndex : 0);
        param.setCommonParams(enterParams != null ? enterParams.commonParams : null);
        param.setFirstGroupId(firstGroupId);
        // The mix group id only applies to source 19; source 20 uses the mix id and episode.
        if (sourceType == 19) {
            param.setMixGroupId(awakeGroupId);
        }
        param.setMixId(awakeId);
        param.setMixEpisode(awakeSource);
        param.setMixVideo(enterParams != null ? enterParams.mixVideo : null);
        return param;
    }

    @Override
    protected void loadData() {
        super.loadData();
        // Registered here and removed in onDestroyPage.
        queue.EventBus.getInstance().register(globalEventListener);

        // The USER role never loads by itself; it only replays a sync that arrived before
        // attachment.
        if (drawParams.mRole == DPRole.USER) {
            if (!TextUtils.isEmpty(pendingSyncData)) {
                setSyncData(pendingSyncData, pendingSyncType, pendingSyncListener);
            }
            return;
        }

        int netType = NetworkUtils.getNetworkType(getContext());

        boolean advance = false;
        if (drawParams.mRole == DPRole.HOST) {
            // The host reloads around its chosen group id when one is set and above 0.
            if (drawParams.mHostGroupId > 0) {
                refreshByGroupId(drawParams.mHostGroupId);
            } else {
                ((DrawPresenter) presenter).refresh(false);
            }
        } else {
            if (sourceType == 19 || sourceType == 20) {
                ((DrawPresenter) presenter).loadMix();
                String name = channelName;
                int type = enterMode;
                String scene = sceneName;
                dp.report.EventParams.reportCompilationEnter(name, type, scene,
                        enterParams != null ? enterParams.commonParams : null);
            } else if (sourceType != 15) {
                // Pending share, awake and push data take priority over entry videos and the
                // normal refresh.
                advance = pendingAwakeData != null || pendingShareId != -1 || pendingPushId != -1;
                if (advance) {
                    if (pendingShareId > 0) {
                        setAwakeShareData(pendingShareId);
                    }
                    if (pendingAwakeData != null) {
                        setAwakeData(pendingAwakeData);
                        pendingAwakeData = null;
                    }
                    if (pendingPushId > 0) {
                        setPushData(pendingPushId);
                    }
                } else if ((enterParams != null && enterParams.hasVideos())) {
                    // Checks for an offline fallback first; the first four sources then let the
                    // presenter load around the entry videos.
                    loadCacheWhenOffline(false);
                    if (sourceType == 3 ||
                            sourceType == 21 ||
                            sourceType == 12 ||
                            sourceType == 13) {
                        ((DrawPresenter) presenter).loadWithVideos(enterParams.videos);
                    } else if (sourceType == 2) {
                        adapter.addData((List) enterParams.videos);
                        int firstPos = enterParams.listPosition;
                        // The start index is used only when it falls inside the loaded list.
                        if (firstPos >= 0 && firstPos < adapter.getCount()) {
                            viewPager.scrollToPage(firstPos, false);
                        }
                    } else if (sourceType == 16) {
                        adapter.addData((List) enterParams.videos);
                        int firstPos = enterParams.startPosition;
                        if (firstPos >= 0 && firstPos < adapter.getCount()) {
                            viewPager.scrollToPage(firstPos, false);
                        }
                    } else {
                        adapter.addData(((DrawPresenter) presenter).processList(enterParams.videos));
                    }
                } else if (sourceType != 2) {
                    // The preload item is skipped for content type 2, sources 100 and 15, and
                    // non-NONE roles; when it exists it is shown first with any offline cache, and
                    // otherwise a network refresh runs only when no offline fallback applied.
                    preloadVideo = (drawParams.mDrawContentType == 2 || sourceType == 100 || sourceType == 15
                            || drawParams.mRole != DPRole.NONE) ? null : drawdata.PreloadStore
                            .getInstance().take();
                    if (preloadVideo != null) {
                        loadCacheWhenOffline(true);
                    } else if (!loadCacheWhenOffline(false)) {
                        ((DrawPresenter) presenter).refresh(false);
                    }
                }
            }
        }

        // Runs the network check once with equal types, which sets the error view and toast
        // without a type-change refresh.
        networkReceiverListener.onNetworkChanged(netType, netType);
    }

    @Override
    protected void onUserVisible() {
        super.onUserVisible();
        userVisible = true;

        DPGlobalReceiver.addListener(networkReceiverListener);
        // The first becoming-visible handles page 0 here, because handlePageSelected skipped it
        // while hidden.
        if (firstLoadPending) {
            firstLoadPending = false;
            if (viewPager != null && viewPager.getCurrentItem() == 0) {
                handlePageSelected(0);
            }
        } else if (adapter != null && reportFragment == null && !reportOpened) {
            adapter.resumePlay();
        }
        // Immersion tracking only runs for sources 0, 17 and 18.
        if (immersionTracker != null && (sourceType == 0 || sourceType == 17 || sourceType == 18)) {
            immersionTracker.start(sceneName);
        }

        boolean shouldRefresh = pendingFollowRefresh && sourceType == 15;
        pendingFollowRefresh = false;

        // An empty list is refreshed when the network is up, unless requestRefresh already sent
        // one or entry videos are expected.
        if (!shouldRefresh && NetworkUtils.isActive(getContext())
                && adapter != null && adapter.getCount() <= 0
                && drawParams.mRole != DPRole.USER
                && sourceType != 2 && presenter != null) {
            if (enterParams == null || !enterParams.hasVideos()) {
                ((DrawPresenter) presenter).refresh(false);
            }
        }
        // A privacy change made elsewhere triggers a full refresh, and the snapshot is then
        // updated.
        if (sourceType != 19 && sourceType != 20 && sourceType != 2 && sourceType != 16 && lastPrivacyMode != settings.AppSettings.getInstance().getPrivacyMode() && drawParams.mRole != DPRole.USER) {
            if (presenter != null) {
                ((DrawPresenter) presenter).refresh(false);
            }
            lastPrivacyMode = settings.AppSettings.getInstance().getPrivacyMode();
        }
        // Applies item changes that arrived while the page was hidden.
        if (pendingRefreshItem) {
            pendingRefreshItem = false;
            refreshCurrentItem();
        }

        // A follow change on the follow channel reloads it once.
        if (needFollowRefresh && sourceType == 15) {
            ((DrawPresenter) presenter).refresh(false);
            needFollowRefresh = false;
        }
    }

    @Override
    protected void onUserInvisible() {
        super.onUserInvisible();
        userVisible = false;
        // The network listener is active only while the page is visible.
        DPGlobalReceiver.removeListener(networkReceiverListener);
        if (adapter != null) {
            adapter.pausePlay();
            LG.i("DPDrawFragment", "DPDrawFragment onUserInvisible");
        }
        if (immersionTracker != null) {
            immersionTracker.stop();
        }
    }

    @Override
    protected void onFragmentShow() {
        super.onFragmentShow();
        // Starts the stay, first-play and resume timers together.
        visibleStartTime = System.currentTimeMillis();
        enterTime = System.currentTimeMillis();
        resumeTime = System.currentTimeMillis();

        if (tabController != null && this.channelName != null) {
            eventReporter.logShow(sourceType, tabController.getTabInfo(), getCurrentVideo());
        }

        // Visits are recorded for the NONE role on non-follow sources.
        if (sourceType != 15 && drawParams.mRole == DPRole.NONE) {
            helper.VisitRecorder.getInstance().update();
        }
        // The follow channel loads on its first show rather than in loadData.
        if (initialRefreshPending && sourceType == 15) {
            initialRefreshPending = false;
            ((DrawPresenter) presenter).refresh(false);
        }
        // The app-evoke report carries the first entry video when one exists.
        DrawItem item = (enterParams != null && enterParams.hasVideos()) ? enterParams.videos.get(0) : null;
        if (channelName != null) {
            dp.report.EventParams.reportAppEvokeByType(channelName, item, sourceType, sceneName, fromType,
                    enterParams != null ? enterParams.commonParams : null);
        }

        // Keeps playback paused under a visible follow guide and reloads guide state.
        if (drawParams.mRole == DPRole.NONE) {
            pauseForGuide();
            loadWatchedSet();
        }
    }

    @Override
    protected void onFragmentHide() {
        super.onFragmentHide();
        if (this.channelName != null) {
            // Stay time is measured from the last onFragmentShow.
            eventReporter.logStay(sourceType, System.currentTimeMillis() - resumeTime, getCurrentVideo());
        }
        // The visible-interval report needs a start time, and resetting it to -1 keeps it from
        // being sent twice.
        if (channelName != null && visibleStartTime > 0) {
            long duration = System.currentTimeMillis() - visibleStartTime;
            dp.report.EventParams.reportStayOtherPage(channelName, "draw", sceneName, duration,
                    enterParams != null ? enterParams.commonParams : null);
            visibleStartTime = -1;
        }
    }

    /**
     * Null when the current page is an ad placeholder or the adapter does not exist yet.
     */
    DrawItem getCurrentVideo() {
        Object data = getCurrentItemData();
        return data instanceof DrawItem ? (DrawItem) data : null;
    }

    Object getCurrentItemData() {
        return adapter != null
                ? adapter.getData(currentPosition)
                : null;
    }

    /**
     * A follow guide still on screen keeps playback paused when the page is shown again.
     */
    private void pauseForGuide() {
        boolean isAdGuide = followGuideView != null && followGuideView.getVisibility() == View.VISIBLE;
        if (isAdGuide) {
            if (adapter != null) {
                adapter.pausePlay();
                LG.i("DPDrawFragment", "DPDrawFragment onUserInvisible when pauseForGuide called");
            }
        }
    }

    /**
     * Negative ids are ignored; 0 still starts a refresh.
     */
    private void refreshByGroupId(long groupId) {
        if (groupId < 0) {
            LG.d("DPDrawFragment", "hostGroupId is null");
            return;
        }
        offlineMode = false;
        loadMoreRequested = false;
        networkUnstable = false;
        // Clears every pending handler job, including the render timeout and guide messages,
        // before the new load.
        handler.removeCallbacksAndMessages(null);
        try {
            if (presenter != null) {
                ((DrawPresenter) presenter).refreshByGroupId(groupId);
            }
        } catch (Throwable e) {
            LG.d("DPDrawFragment", "setAwakeData refresh error: ", e);
        }
    }

    /**
     * Updates both the data and the attached holders so the visible count changes without
     * rebinding.
     */
    private void updateCommentCount(long groupId, int count) {
        if (adapter == null) {
            return;
        }
        List<Object> list = adapter.getDataList();
        if (list == null) {
            return;
        }
        for (Object obj : list) {
            if (obj instanceof DrawItem) {
                DrawItem item = (DrawItem) obj;
                if (item.getGroupId() == groupId) {
                    item.setCommentCount(count);
                }
            }
        }
        for (BaseDrawHolder<?> holder : getDrawItemViews()) {
            holder.updateCommentCount(groupId, count);
        }
    }

    /**
     * Handles results for both refresh and load-more from the presenter and from setSyncData and
     * setAwakeData.
     */
    @Override
    public void onLoadResult(int deltaType, boolean isRefresh, boolean isCache, List videos) {
        // Delta types -4 and -1 show a retry toast, except for results served from cache.
        if (deltaType == -4 || deltaType == -1) {
            if (!isCache) {
                util.ToastUtils.show(getHostActivity(), getResources().getString(R.string.ttdp_str_network_error_retry));
            }
        }
        if (isRefresh && drawParams != null && drawParams.mListener != null) {
            try {
                drawParams.mListener.onDPRefreshFinish();
                LG.d("DPDrawFragment", "onDPRefreshFinish");
            } catch (Throwable throwable) {
                LG.e("DPDrawFragment", "error occurred: IDPDrawListener.onDPRefreshFinish()",
                        throwable);
            }
        }

        refreshLayout.setRefreshing(false);
        if (tabController != null) {
            tabController.finishRefresh();
        }
        // The offline-show event is logged once; position counts the videos after the current
        // page.
        if (offlineMode && videos != null && !videos.isEmpty() && !loadMoreRequested) {
            loadMoreRequested = true; // 只上报一次
            final int position = adapter.countVideosFrom(currentPosition + 1);
            eventReporter.logOfflineShow(((DrawPresenter) presenter).getLoadCount(), cachedVideos.size(), position);
        }
        if (drawParams != null && drawParams.mListener != null) {
            try {
                // The host gets the loaded items as JSON under "data", encrypted with a fixed key
                // and a random six-character key; that key is prefixed to the ciphertext, and
                // setSyncData splits it back off.
                Map<String, Object> map = new HashMap<>();
                map.put("type", isRefresh ? 1 : 2);
                JSONObject jsonData = JSON.build();
                JSONArray jsonArray = new JSONArray();
                if (videos != null) {
                    for (Object obj : videos) {
                        if (obj instanceof DrawItem) {
                            jsonArray.put(((DrawItem) obj).toJson());
                        }
                    }
                }
                jsonData.put("data", jsonArray);
                String data = jsonData.toString();
                String key = CryptoUtils.randomKey(6);
                data = CryptoUtils.encrypt("YOUR_SYNC_SECRET_KEY", data, key);
                data = key + data;
                map.put("data", data);
                drawParams.mListener.onDPListDataChange(map);
            } catch (Throwable throwable) {
                LG.e("DPDrawFragment", "error occurred: IDPDrawListener.onDPListDataChange()", throwable);
            }
        }

        if (isRefresh) {
            // A refresh with data replaces the list, saves a preload candidate and hides the
            // follow empty view.
            if (videos != null && !videos.isEmpty()) {
                saveAsPreload(videos, true);
                if (sourceType == 15) {
                    if (noDataStub.getVisibility() == View.VISIBLE) {
                        noDataStub.setVisibility(View.GONE);
                    }
                }
                // Set so that the first page is handled as a fresh first load.
                firstLoadPending = true;
                final boolean loadOffline = offlineMode && !loadMoreRequested;
                // After a normal refresh, items carrying interstitials re-request them, and the
                // pager goes back to page 0.
                Runnable updateTask = new Runnable() {
                    @Override
                    public void run() {
                        if (!loadOffline && adapter.getDataList() != null) {
                            try {
                                for (Object item : adapter.getDataList()) {
                                    if (!(item instanceof DrawItem)) {
                                        continue;
                                    }
                                    DrawItem temp = (DrawItem) item;
                                    if (temp.getHalfInterstitial() != null || temp.getFullInterstitial() != null || temp.getSmallInterstitial() != null) {
                                        temp.refreshInterstitial();
                                    }
                                }
                            } catch (Throwable e) {
                            }
                        }
                        if (viewPager.getCurrentItem() != 0) {
                            viewPager.scrollToPage(0, false);
                        }
                    }
                };
                // During an offline fallback the online items are appended after the cached ones
                // instead of replacing them.
                if (loadOffline) {
                    updateTask.run();
                    adapter.addData(videos);
                } else {
                    adapter.setData(videos, updateTask);
                }
                // When the pager is already on page 0 no page change fires, so the selection is
                // run by hand.
                if (viewPager.getCurrentItem() == 0) {
                    handlePageSelected(viewPager.getCurrentItem());
                }
            } else if (sourceType == 15) {
                adapter.setData(new ArrayList<>(), null);
                noDataStub.setVisibility(View.VISIBLE);
                View findView = findById(R.id.ttdp_follow_no_data_go);
                if (findView != null) {
                    if (drawParams.mDrawChannelType == 3) {
                        findView.setVisibility(View.GONE);
                    } else {
                        findView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                new events.GoFollowEvent().post();
                            }
                        });
                    }
                }
            }
        } else {
            // Load-more only appends; an empty result changes nothing.
            saveAsPreload(videos, false);
            if (videos != null && !videos.isEmpty()) {
                adapter.addData(videos);
            }
        }
        if (adapter != null) {
            // The error page reflects only whether anything is loaded at all.
            errorView.show(adapter.getCount() <= 0);
        }
        if (videos != null && !videos.isEmpty()) {
            // Real data ends the offline state.
            offlineMode = false;
            networkUnstable = false;
        }

        // For the listed sources entered without videos, the first loaded video is announced
        // through FirstVideoEvent.
        if (enterParams != null && !enterParams.hasVideos() && adapter.getCount() != 0
                && (sourceType == 3 || sourceType == 21 || sourceType == 12 || sourceType == 13
                || sourceType == 4 || sourceType == 10)) {
            DrawItem first = null;
            List<Object> items = adapter.getDataList();
            for (Object item : items) {
                if (!(item instanceof DrawItem)) {
                    continue;
                }
                DrawItem drawItem = (DrawItem) item;
                if (drawItem.isVideo()) {
                    first = drawItem;
                    break;
                }
            }

            if (first != null) {
                queue.EventBus.getInstance().post(new events.FirstVideoEvent(first));
            }
        }
        if (sourceType == 15 && adapter != null && adapter.getCount() > 0) {
            try {
                // 关注页面有数据时隐藏无数据视图
                noDataStub.setVisibility(View.GONE);
            } catch (Throwable e) {
            }
        }
        updateDebugInfo();
    }

    /**
     * Warms the image cache with each mix item's cover so that the dialog and pages show them
     * quickly.
     */
    private void saveVideoCovers(List<Object> videos) {
        if (videos == null) {
            return;
        }
        for (Object obj : videos) {
            if (obj instanceof DrawItem) {
                DrawItem item = (DrawItem) obj;
                if (!TextUtils.isEmpty(item.getCoverUrl())) {
                    ImageLoader.get(InnerManager.getContext()).load(item.getCoverUrl()).preload();
                }
            }
        }
    }

    /**
     * Only source 0 in the NONE role keeps a preload candidate for the next launch.
     */
    private void saveAsPreload(List<Object> videos, boolean isFresh) {
        if (videos == null || videos.isEmpty()) {
            return;
        }
        if (sourceType != 0
                || drawParams.mRole != DPRole.NONE) {
            LG.i("DPDrawFragment", "PreLoad: return, mFrom = " + sourceType +
                    ", mRole = " + drawParams.mRole);
            return;
        }

        LG.i("DPDrawFragment", "PreLoad: saveAsPreload, size = " + videos.size() +
                ", isRefreh = " + isFresh);
        // 优先保存最后一条视频，否则保存倒数第二条
        int size = videos.size();
        // The last item is saved when it is a video, otherwise the one before it; for example,
        // [video, video, ad] saves index 1, and a single ad saves nothing, leaving index -1.
        int index = -1;
        int lastIndex = size - 1;
        Object data = videos.get(lastIndex);
        if (data instanceof DrawItem && (((DrawItem) data).isVideo())) {
            drawdata.PreloadStore.getInstance().save((DrawItem) data);
            index = lastIndex;
        } else {
            lastIndex = size - 2;
            if (lastIndex >= 0) {
                data = videos.get(lastIndex);
                if (data instanceof DrawItem && (((DrawItem) data).isVideo())) {
                    drawdata.PreloadStore.getInstance().save((DrawItem) data);
                    index = lastIndex;
                }
            }
        }
        LG.i("DPDrawFragment", "PreLoad: after saveAsPreload, size = " + videos.size() +
                ", isRefreh = " + isFresh + ", index = " + index);
    }

    @Override
    public void onMixLoadResult(int deltaType, boolean isRefresh, boolean isCache, List videos) {
        // A failed mix load shows the error page and a toast and stops the spinner.
        if (deltaType == -4 || deltaType == -1) {
            util.ToastUtils.show(getHostActivity(), getResources().getString(R.string.ttdp_str_network_error_retry));
            errorView.show(true);
            refreshLayout.setRefreshing(false);
            return;
        }

        if (isRefresh) {
            if (deltaType != 0) {
                refreshLayout.setRefreshing(false);
                errorView.show(true);
                return;
            }

            if (videos == null || videos.isEmpty()) {
                refreshLayout.setRefreshing(false);
                errorView.show(true);
                return;
            }

            // A mix refresh replaces the list and jumps to the episode number held in awakeSource,
            // or to page 0 when no item matches; for example, awakeSource 3 scrolls to episode 3.
            adapter.clear();
            adapter.addData(videos);

            int pos = 0;
            for (Object data : videos) {
                if (!(data instanceof DrawItem)) {
                    continue;
                }
                DrawItem item = (DrawItem) data;
                if (item.isMix() && awakeSource == item.getMixInfo().getEpisode()) {
                    pos = videos.indexOf(data);
                    break;
                }
            }
            viewPager.scrollToPage(pos, false);
            refreshLayout.setRefreshing(false);
            // The episode dialog opens automatically after each mix refresh.
            showMoreDialog();
        } else {
            // When isCache is true the items are appended to the end of the pager and dialog;
            // otherwise they are inserted at the front.
            if (isCache) {
                adapter.addData(videos);
                refreshLayout.setLoading(false);
                if (drawListDialog != null) {
                    drawListDialog.appendData(videos);
                    drawListDialog.setLoading(false);
                }
            } else {
                if (drawListDialog != null) {
                    drawListDialog.insertData(0, videos);
                }
                adapter.insertData(0, videos);
                if (tabController != null) {
                    tabController.finishRefresh();
                }
                if (drawListDialog != null) {
                    drawListDialog.setRefreshing(false);
                }
                refreshLayout.setRefreshing(false);
            }
        }

        // Covers are warmed after each mix load.
        saveVideoCovers(videos);
    }

    @Override
    public void setSyncData(String data, int enterType, IDPWidgetFactory.IEnterListener listener) {
        super.setSyncData(data, enterType, listener);
        // Before attachment the request is stored and replayed by loadData.
        if (getHostActivity() == null || getHostActivity().isFinishing() || !isAttached()) {
            LG.d("DPDrawFragment", "fragment is not add");
            pendingSyncData = data;
            pendingSyncType = enterType;
            pendingSyncListener = listener;
            return;
        }

        // Calls from other threads are dropped, because the list and views change on the UI
        // thread.
        if (Looper.getMainLooper() != Looper.myLooper()) {
            LG.d("DPDrawFragment", "setSyncData is not ui thread");
            return;
        }

        offlineMode = false;
        loadMoreRequested = false;
        networkUnstable = false;

        // Cancels pending timeouts and guides before the list is replaced.
        handler.removeCallbacksAndMessages(null);

        List videos = null;
        try {
            // The first six characters are the key and the rest is the ciphertext; null data or
            // data shorter than six characters throws, is caught, and is reported as a parse
            // failure.
            String key = data.substring(0, 6);
            videos = parseVideoList(CryptoUtils.decrypt("YOUR_SYNC_SECRET_KEY", data.substring(6), key));
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (videos == null || videos.isEmpty()) {
            if (listener != null) {
                listener.onEnterResult(-1, "数据解析失败");
            }
        } else {
            // enterType 2 appends as a load-more; any other value replaces the list as a refresh.
            if (enterType == 2) {
                onLoadResult(0, false, false, videos);
            } else {
                onLoadResult(0, true, false, videos);
            }
            if (listener != null) {
                listener.onEnterResult(0, "success");
            }
        }
    }

    /**
     * Any parse error returns null, which setSyncData reports as a failure.
     */
    public List parseVideoList(String data) {
        List<Object> rawVideos = new ArrayList<>();
        try {
            JSONObject draw = JSON.build(data);
            JSONArray videoJson = draw.getJSONArray("data");
            if (videoJson != null) {
                int size = videoJson.length();
                for (int i = 0; i < size; i++) {
                    // Ads are never restored from the JSON; a fresh native or standard ad
                    // placeholder takes their place, chosen by the widget's ad ids.
                    DrawItem item = app.social.ItemParser.parseItem(videoJson.optJSONObject(i));
                    // 广告数据替换为对应的广告占位项
                    if (item.isAd()) {
                        if (helper.DrawHelper.isNativeAd(drawParams.mAdCodeId, drawParams.mNativeAdCodeId)) {
                            rawVideos.add(new DrawNativeAdItem());
                        } else {
                            rawVideos.add(new DrawAdItem());
                        }
                    } else {
                        rawVideos.add(item);
                    }
                }
            }
        } catch (Exception e) {
            rawVideos = null;
        }
        return rawVideos;
    }

    @Override
    public void setAwakeShareData(long groupId) {
        // The source is switched before any other check, even when the id is rejected.
        sourceType = 17;
        if (groupId < 0) {
            LG.d("DPDrawFragment", "setAwakeShareData is null");
            return;
        }

        // Before attachment the id is stored and replayed by loadData.
        if (getHostActivity() == null || getHostActivity().isFinishing() || !isAttached()) {
            LG.d("DPDrawFragment", "setAwakeShareData is not add");
            pendingShareId = groupId;
            return;
        }

        if (Looper.getMainLooper() != Looper.myLooper()) {
            LG.d("DPDrawFragment", "setAwakeShareData is not ui thread");
            return;
        }
        if (immersionTracker != null) {
            immersionTracker.setEnterFrom("share");
        }

        // A weak network with a cache shows the cache; otherwise the list reloads around the
        // shared group id.
        boolean offlineLoaded = loadCacheWhenOffline(false);
        if (!offlineLoaded) {
            offlineMode = false;
            loadMoreRequested = false;
            networkUnstable = false;

            handler.removeCallbacksAndMessages(null);
            try {
                if (presenter != null) {
                    ((DrawPresenter) presenter).refreshByGroupId(groupId);
                }
            } catch (Throwable e) {
                LG.d("DPDrawFragment", "setAwakeData refresh error: ", e);
            }
        }
    }

    @Override
    public void setAwakeData(String data) {
        super.setAwakeData(data);

        // The follow channel ignores awake data.
        if (sourceType == 15) {
            return;
        }
        if (TextUtils.isEmpty(data)) {
            LG.d("DPDrawFragment", "setAwakeData is null");
            return;
        }

        if (getHostActivity() == null || getHostActivity().isFinishing() || !isAttached()) {
            LG.d("DPDrawFragment", "setAwakeData is not add");
            pendingAwakeData = data;
            return;
        }

        if (Looper.getMainLooper() != Looper.myLooper()) {
            LG.d("DPDrawFragment", "setAwakeData is not ui thread");
            return;
        }
        if (immersionTracker != null) {
            immersionTracker.setEnterFrom("outside");
        }

        // Awake items are shown directly as a refresh; the first is marked first and its id
        // becomes firstGroupId.
        awakeVideos = helper.AwakeParser.getInstance().parse(data);
        if (awakeVideos == null || awakeVideos.isEmpty()) {
            return;
        }

        // 激活页获取到 groupId
        DrawItem first = awakeVideos.get(0);
        if (first != null) {
            first.setFirst(true);
            firstGroupId = first.getGroupId();
            if (presenter != null) {
                ((DrawPresenter) presenter).setFirstGroupId(firstGroupId);
            }
        }

        // When the offline fallback applies, the awake items are not shown.
        boolean offlineLoaded = loadCacheWhenOffline(false);
        if (!offlineLoaded) {
            offlineMode = false;
            loadMoreRequested = false;
            networkUnstable = false;

            handler.removeCallbacksAndMessages(null);
            try {
                pendingAwakeData = null;
                onLoadResult(0, true, false, awakeVideos);
            } catch (Throwable e) {
                LG.d("DPDrawFragment", "setAwakeData refresh error: ", e);
            }
        }
    }

    @Override
    public void setPushData(long groupId) {
        super.setPushData(groupId);
        sourceType = 18;

        if (groupId < 0) {
            LG.d("DPDrawFragment", "setAwakeShareData is null");
            return;
        }

        // 设置 ID 不管是否 Add
        firstGroupId = groupId;
        if (getHostActivity() == null || getHostActivity().isFinishing() || !isAttached()) {
            LG.d("DPDrawFragment", "setAwakeShareData is not add");
            pendingPushId = groupId;
            return;
        }

        if (Looper.getMainLooper() != Looper.myLooper()) {
            LG.d("DPDrawFragment", "setAwakeShareData is not ui thread");
            return;
        }

        if (immersionTracker != null) {
            immersionTracker.setEnterFrom("outapp_push");
        }

        // Same flow as share data, except the reload uses firstGroupId.
        boolean offlineLoaded = loadCacheWhenOffline(false);
        if (!offlineLoaded) {
            offlineMode = false;
            loadMoreRequested = false;
            networkUnstable = false;

            handler.removeCallbacksAndMessages(null);

            try {
                if (presenter != null) {
                    ((DrawPresenter) presenter).refreshByGroupId(firstGroupId);
                }
            } catch (Throwable e) {
                LG.d("DPDrawFragment", "setAwakeData refresh error: ", e);
            }
        }
    }

    /**
     * 弱网时使用离线缓存视频填充列表
     *
     * @param showDataImmediate true:把预加载视频放在第一个位置
     * @return 是否使用了离线缓存
     */
    private boolean loadCacheWhenOffline(boolean showDataImmediate) {
        // Only the NONE role outside the follow channel uses the fallback; it returns true only
        // when the network is weak and the cache is not empty.
        if (drawParams.mRole != DPRole.NONE
                || sourceType == 15) {
            return false;
        }

        boolean offlineLoaded = false;
        List<Object> offlineItems = new ArrayList<>();
        // The preload item comes first when asked for, so it shows at once even on a strong
        // network; for example, with preloadVideo set and a strong network the list becomes
        // [preload] and the method returns false.
        if (showDataImmediate && preloadVideo != null) {
            offlineItems.add(0, preloadVideo);
        }
        if (!NetworkUtils.isStrongNetwork(getContext())) {
            if (!cachedVideos.isEmpty()) {
                offlineItems.addAll(cachedVideos);

                // Entry videos are dropped once the cache takes over, so they are not loaded
                // again.
                if (enterParams != null && enterParams.videos != null) {
                    enterParams.videos = null;
                }

                offlineMode = true;
                networkUnstable = true;
                offlineLoaded = true;
                renderReason = "disconnected";
            }
        }

        // Non-empty results replace the adapter contents, with the cache placed after any preload
        // item.
        if (!offlineItems.isEmpty()) {
            if (adapter != null) {
                adapter.clear();
                adapter.addData(offlineItems);
            }
        }
        return offlineLoaded;
    }

    private void initAdParams() {
        // Ad ids come from the widget params, or from the entry params when those are missing;
        // live content and content type 2 switch to the live ad ids.
        String adId = DrawFragment.this.drawParams == null
                ? (DrawFragment.this.enterParams == null ? "" : DrawFragment.this.enterParams.adCodeId)
                : DrawFragment.this.drawParams.mAdCodeId;
        String adExpressId = DrawFragment.this.drawParams == null
                ? (DrawFragment.this.enterParams == null ? "" : DrawFragment.this.enterParams.nativeAdCodeId)
                : DrawFragment.this.drawParams.mNativeAdCodeId;

        if (sourceType == 100 && this.drawParams != null) {
            adId = adconfig.AdConfig.getInstance().getLiveDrawCodeId();
            adExpressId = adconfig.AdConfig.getInstance().getLiveNativeCodeId();
        }
        if (this.drawParams != null && this.drawParams.mDrawContentType == 2) {
            adId = adconfig.AdConfig.getInstance().getLiveDrawCodeId();
            adExpressId = adconfig.AdConfig.getInstance().getLiveNativeCodeId();
        }
        boolean isFeed;
        // When DrawHelper decides the ids describe native ads, the native id becomes the main code
        // id and the main slot registers as type 4 instead of 1.
        if ((isFeed = helper.DrawHelper.isNativeAd(adId, adExpressId))) {
            adId = adExpressId;
        }

        int offset = 0;
        int networkHashCode = 0;
        if (drawParams != null) {
            offset = drawParams.mAdOffset;
            // The widget's hash tags every slot; destroy releases the ads by the same hash.
            networkHashCode = DrawFragment.this.drawParams.hashCode();
        }
        int width = ScreenUtils.px2dp(ScreenUtils.getScreenWidth(InnerManager.getContext()));
        adRequestMain = ad.AdSlot.create(sceneName)
                .codeId(adId)
                .widgetHash(networkHashCode)
                .category(channelName)
                .width(width)
                .commonParams(enterParams != null ? enterParams.commonParams : null)
                .extra(app.social.ItemParser.buildAdExtra(drawParams.mRole == DPRole.NONE, channelName,
                        getDrawContentType()))
                .luckEnabled(!drawParams.mDisableLuckView && LuckInfo.sCallback != null)
                .offset(AdOffsetUtils.convert(offset));
        ad.AdManager.getInstance().register(isFeed ? 4 : 1, adRequestMain, drawParams == null ? null : drawParams.mAdListener);
        // Preloading is skipped for delayed-load sources, except in the USER role.
        if (!helper.DrawHelper.isDelayLoad(sourceType) || drawParams.mRole == DPRole.USER) {
            ad.AdManager.getInstance().preload(adRequestMain, 0);
        }
        ad.AdManager.getInstance().load(isFeed ? 4 : 1, adRequestMain, drawParams == null ? null : drawParams.mAdListener);

        adconfig.AdConfig adConfig = adconfig.AdConfig.getInstance();
        // The follow and live slots load as type 7 with full screen-width ads.
        adRequestFollow = ad.AdSlot.create(sceneName)
                .codeId(adconfig.AdConfig.getInstance().getSettings().followCodeId)
                .commonParams(enterParams != null ? enterParams.commonParams : null)
                .widgetHash(networkHashCode)
                .width(ScreenUtils.px2dp(ScreenUtils.getScreenWidth(getContext())))
                .extra(app.social.ItemParser.buildAdExtra(drawParams.mRole == DPRole.NONE, channelName, getDrawContentType()))
                .luckEnabled(!drawParams.mDisableLuckView && LuckInfo.sCallback != null)
                .category(channelName);
        ad.AdManager.getInstance().load(7, adRequestFollow, drawParams == null ? null : drawParams.mAdListener);

        adRequestLive = ad.AdSlot.create(sceneName)
                .codeId(adconfig.AdConfig.getInstance().getSettings().liveCodeId)
                .commonParams(enterParams != null ? enterParams.commonParams : null)
                .widgetHash(networkHashCode)
                .width(ScreenUtils.px2dp(ScreenUtils.getScreenWidth(getContext())))
                .extra(app.social.ItemParser.buildAdExtra(drawParams.mRole == DPRole.NONE, channelName, getDrawContentType()))
                .luckEnabled(!drawParams.mDisableLuckView && LuckInfo.sCallback != null)
                .category(channelName);
        ad.AdManager.getInstance().load(7, adRequestLive, drawParams == null ? null : drawParams.mAdListener);

        adRequestBanner = ad.AdSlot.create(sceneName)
                .codeId(adConfig.getBannerCodeId())
                .commonParams(enterParams != null ? enterParams.commonParams : null)
                .widgetHash(networkHashCode)
                .width(ScreenUtils.px2dp(ScreenUtils.getScreenWidth(getContext())) * 2 / 3)
                .extra(app.social.ItemParser.buildAdExtra(drawParams.mRole == DPRole.NONE, channelName,
                        getDrawContentType()))
                .luckEnabled(!drawParams.mDisableLuckView && LuckInfo.sCallback != null)
                .category(channelName);
        ad.AdManager.getInstance().load(2, adRequestBanner, drawParams != null ? drawParams.mAdListener : null);
    }

    private void initDebugView() {
        // Attaches only when the root view is a ViewGroup.
        if (rootView instanceof ViewGroup) {
            debugTextView = debug.DebugViewHelper.attach((ViewGroup) rootView);
        }
    }

    private void updateStatisticsScene() {
        // An empty mapping becomes the follow channel name on source 15 and a default draw channel
        // name otherwise.
        channelName = settings.SceneMapper.getSource(sceneName);
        boolean followFollow = TextUtils.isEmpty(channelName) && sourceType == 15;
        if (followFollow) {
            channelName = "open_sdk_follow_chan";
        } else if (TextUtils.isEmpty(channelName)) {
            channelName = "hotsoon_video_detail_draw";
        }
        // Every slot, the presenter, the adapter and the tracker get the new channel, so ads and
        // events share one category.
        if (adRequestMain != null) {
            adRequestMain.category(channelName);
        }
        if (adRequestFollow != null) {
            adRequestFollow.category(channelName);
        }
        if (adRequestLive != null) {
            adRequestLive.category(channelName);
        }
        if (adRequestBanner != null) {
            adRequestBanner.category(channelName);
        }
        if (presenter != null) {
            ((DrawPresenter) presenter).setCategory(channelName);
            ((DrawPresenter) presenter).setAdRequests(adRequestMain, adRequestBanner, adRequestFollow, adRequestLive);
        }
        if (adapter != null) {
            adapter.setCategory(channelName);
            adapter.setAdRequests(adRequestMain, adRequestBanner, adRequestFollow, adRequestLive);
        }
        if (immersionTracker != null) {
            immersionTracker.setCategory(channelName);
        }

        if (eventReporter != null) {
            // The event reporter is reset and re-initialised with the new scene and channel.
            eventReporter.reset();
            eventReporter.init(sceneName, channelName,
                    enterParams != null ? enterParams.commonParams : null);
        }
    }

    /**
     * 记录视图的坐标
     */
    private void recordGuideTargets(@NonNull DrawVideoHolder holder) {
        // Records on-screen positions and sizes of the visible share and follow buttons as guide
        // steps 1 and 2.
        View itemView = holder.getItemView();
        if (itemView != null) {
            //分享按钮
            View tv1 = itemView.findViewById(R.id.ttdp_draw_item_share_icon);
            if (tv1 != null && tv1.getVisibility() == View.VISIBLE) {
                int[] viewLoc1 = new int[2];
                int[] viewSize1 = new int[2];

                tv1.getLocationOnScreen(viewLoc1);
                viewSize1[0] = tv1.getMeasuredWidth();
                viewSize1[1] = tv1.getMeasuredHeight();
                Log.i("DPDrawFragment", "shareView x = " + viewLoc1[0] + "y = " + viewLoc1[1]);
                guideTargets.put("step1", GuideInfo.Target.create().location(viewLoc1).size(viewSize1));
            }

            //关注按钮
            View tv2 = itemView.findViewById(R.id.ttdp_draw_item_follow);
            if (tv2 != null && tv2.getVisibility() == View.VISIBLE) {
                int[] viewLoc2 = new int[2];
                int[] viewSize2 = new int[2];

                tv2.getLocationOnScreen(viewLoc2);
                viewSize2[0] = tv2.getMeasuredWidth();
                viewSize2[1] = tv2.getMeasuredHeight();
                Log.i("DPDrawFragment", "focusOnView x = " + viewLoc2[0] + "y = " + viewLoc2[1]);
                guideTargets.put("step2", GuideInfo.Target.create().location(viewLoc2).size(viewSize2));
            }
        }
        // Step 3 is the second child of the first tab container, which the follow guide uses as
        // its third target.
        if (tabController != null && tabController.getTabsView() != null) {
            //频道栏关注
            View tv3 = ((ViewGroup) tabController.getTabsView().getTabsSlidingView().getChildAt(0)).getChildAt(1);
            if (tv3 != null) {
                int[] viewLoc3 = new int[2];
                int[] viewSize3 = new int[2];

                tv3.getLocationOnScreen(viewLoc3);
                viewSize3[0] = tv3.getMeasuredWidth();
                viewSize3[1] = tv3.getMeasuredHeight();
                guideTargets.put("step3", GuideInfo.Target.create().location(viewLoc3).size(viewSize3));
            }
        }
    }

    @Override
    public void pause() {
        super.pause();
        // Only video holders react to pause and resume from the host.
        BaseDrawHolder<?> draw = findDrawItemAt(currentPosition);
        if (draw instanceof DrawVideoHolder) {
            ((DrawVideoHolder) draw).setActive(false);
        }
    }

    @Override
    public void resume() {
        super.resume();
        BaseDrawHolder<?> draw = findDrawItemAt(currentPosition);
        if (draw instanceof DrawVideoHolder) {
            ((DrawVideoHolder) draw).setActive(true);
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        // Releases every ad registered with this widget hash in initAdParams.
        if (drawParams != null) {
            ad.AdManager.getInstance().release(drawParams.hashCode());
        }
    }

    @Override
    public void backRefresh() {
        // Non-zero sources only show the back tip; source 0 also refreshes with the back-refresh
        // flag.
        if (sourceType != 0) {
            if (!(getHostActivity() == null || getHostActivity().isFinishing() || presenter == null)) {
                util.ToastUtils.show(getHostActivity(), getResources().getString(R.string.ttdp_back_tip));
            }
            return;
        }
        if (!(getHostActivity() == null || getHostActivity().isFinishing() || presenter == null)) {
            util.ToastUtils.show(getHostActivity(), getResources().getString(R.string.ttdp_back_tip));
            ((DrawPresenter) presenter).refresh(true);
        }
    }

    @Override
    public void refresh() {
        // Fixed lists and mix sources ignore host refresh requests.
        if (!(getHostActivity() == null || getHostActivity().isFinishing())) {
            if (!(sourceType == 2 || sourceType == 19 || sourceType == 20)) {
                ((DrawPresenter) presenter).refresh(false);
            }
        }
    }

    void setCurrentItemLoading(boolean loading) {
        BaseDrawHolder<?> draw = findDrawItemAt(currentPosition);
        if (draw != null) {
            draw.setLoading(loading);
        }
    }

    void onSlideInvisible() {
        if (adapter != null) {
            adapter.pausePlay();
            LG.i("DPDrawFragment", "DPDrawFragment slide2Invisible");
        }
    }

    /**
     * The flag makes onUserVisible skip its own empty-list refresh.
     */
    void requestRefresh() {
        if (presenter != null) {
            pendingFollowRefresh = true;
            ((DrawPresenter) presenter).refresh(false);
        }
    }

    public void setDrawParams(@NonNull DPWidgetDrawParams params) {
        drawParams = params;
    }

    /**
     * Copies the entry source, scene and type, marks the first entry video, and prepares mix
     * metadata for sources 19 and 20.
     */
    public void setEnterParams(@NonNull drawdata.DrawEnterParams params) {
        enterParams = params;
        sourceType = params.from;
        sceneName = params.scene;
        fromType = params.fromType;
        if (params.hasVideos()) {
            DrawItem first = enterParams.videos.get(0);
            if (first != null) {
                first.setFirst(true);
                firstGroupId = first.getGroupId();
            }
            if (first != null && first.isMix() && params.from == 19) {
                interstitialVideo = first;
            }
        }
        // Source 19 reads mix metadata from the first entry video; source 20 takes it from the
        // entry params and starts at episode 1.
        if (sourceType == 19) {
            if (interstitialVideo != null && interstitialVideo.getMixInfo() != null) {
                awakeGroupId = interstitialVideo.getMixInfo().getGroupId();
                awakeId = interstitialVideo.getMixInfo().getId();
                awakeSource = interstitialVideo.getMixInfo().getEpisode();
                awakeCount = interstitialVideo.getMixInfo().getTotal();
                awakeTitle = interstitialVideo.getMixInfo().getTitle();
            }
        } else if (sourceType == 20) {
            awakeId = enterParams.mixId;
            awakeCount = enterParams.mixCount;
            awakeTitle = enterParams.mixTitle;
            awakeSource = 1;
        }
        enterMode = enterParams.enterMode;
    }

    @Override
    public void setRefreshEnable(boolean allow) {
        // The episode dialog and the pull layout change together.
        if (drawListDialog != null) {
            drawListDialog.setRefreshEnable(allow);
        }
        if (refreshLayout != null) {
            refreshLayout.setRefreshEnable(allow);
        }
    }

    @Override
    public void setLoading(boolean loading) {
        if (refreshLayout != null) {
            refreshLayout.setLoading(loading);
        }
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(refreshing);
        }
    }

    @Override
    public int getWatchedCount() {
        return watchedCount;
    }

    @Override
    public long getLastCursor() {
        // Walks backward to the last feed item that is neither an ad nor inserted; an empty cursor
        // gives 0, and a cursor that is not a decimal number makes Long.parseLong throw.
        if (adapter == null) {
            return 0;
        }
        for (int i = adapter.getCount() - 1; i >= 0; i--) {
            Object obj = adapter.getData(i);
            if (obj instanceof DrawItem) {
                DrawItem item = (DrawItem) obj;
                if (!item.isAd() && !item.isInserted()) {
                    return TextUtils.isEmpty(item.getCursor()) ? 0 : Long.parseLong(item.getCursor());
                }
            }
        }
        return 0;
    }

    @Override
    public Object getData(int pos) {
        return adapter != null
                ? adapter.getData(pos)
                : null;
    }

    @Override
    public int getShownCount() {
        return adapter != null
                ? adapter.getShownCount()
                : 0;
    }

    @Override
    public int getItemCount() {
        return adapter != null
                ? adapter.getCount()
                : 0;
    }

    @Override
    public void setLoadEnable(boolean enable) {
        // On the follow channel, disabling load with an empty list shows the no-data view.
        if (refreshLayout != null) {
            refreshLayout.setLoadEnable(enable);
        }
        if (drawListDialog != null && drawListDialog.isShowing()) {
            drawListDialog.setLoadEnable(enable);
        }

        boolean followChannel = sourceType == 15 && !enable;
        if (followChannel && adapter != null && adapter.getCount() <= 0) {
            noDataStub.setVisibility(View.VISIBLE);
            View findView = findById(R.id.ttdp_follow_no_data_go);
            if (findView != null) {
                if (drawParams.mDrawChannelType == 3) {
                    findView.setVisibility(View.GONE);
                } else {
                    findView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            new events.GoFollowEvent().post();
                        }
                    });
                }
            }
        }
    }

    @Override
    public void onDestroyPage() {
        super.onDestroyPage();
        // Pending data and handler jobs are cleared first, so no delayed job or replay runs after
        // teardown.
        pendingAwakeData = null;
        handler.removeCallbacksAndMessages(null);
        queue.EventBus.getInstance().unregister(globalEventListener);
        queue.EventBus.getInstance().unregister(drawEventListener);

        // Players are released before the dialogs and listeners are removed.
        if (adapter != null) {
            adapter.release(viewPager);
        }

        if (moreDialog != null) {
            if (moreDialog.isShowing()) {
                moreDialog.dismiss();
            }
            moreDialog.setListener(null);
            moreDialog = null;
        }
        if (drawListDialog != null) {
            if (drawListDialog.isShowing()) {
                drawListDialog.dismiss();
            }
            drawListDialog = null;
        }

        DPGlobalReceiver.removeListener(networkReceiverListener);
        if (adapter != null) {
            try {
                adapter.unregisterDataSetObserver(adapterObserver);
            } catch (Throwable e) {
            }
        }
        if (immersionTracker != null) {
            immersionTracker.stop();
        }

        if (loadingLayout != null) {
            loadingLayout.setVisibility(View.INVISIBLE);
        }

        // Watched ids are saved one last time while some guide is still pending.
        if ((!hadLikeGuideShown || !hadFollowGuideShown)
                && !helper.GuideStore.isGuideDisabled(sourceType)) {
            watchedStore.saveWatchedIds(watchedVideoIds);
            Log.i("DPDrawFragment", "save watched video count on detach: " + watchedVideoIds.size());
        }
    }

    @Override
    public void seekTo(int position, long ms) {
        super.seekTo(position, ms);

        // Seeks only on the current page; other positions are ignored.
        if (position != currentPosition) {
            return;
        }

        BaseDrawHolder<?> holder = findDrawItemAt(position);
        if (holder instanceof DrawVideoHolder) {
            ((DrawVideoHolder) holder).seekTo(ms);
        }
    }

    @Override
    public boolean setCurrentPage(int pageIndex) {
        if (adapter == null) {
            return false;
        }
        // Out-of-range indexes return false without moving the pager.
        if (pageIndex < adapter.getCount() && pageIndex >= 0) {
            viewPager.setCurrentItem(pageIndex);
            return true;
        }
        return false;
    }

    public void setTabController(DrawTabHost.TabController tabController) {
        this.tabController = tabController;
    }

    /**
     * Builds the report page for the current item; unlike the menu report, this one shows its
     * result toast at once.
     */
    private report.ReportFragment buildReportFragment() {
        report.ReportParams param = report.ReportParams.create()
                .topPadding(drawParams.mReportTopPadding)
                .listener(new report.ReportParams.Listener() {
                    @Override
                    public void onOpen(NewsPageFragment fragProxy) {
                        // Playback pauses while the report page is open and resumes when it
                        // closes.
                        reportOpened = true;
                        if (adapter != null) {
                            adapter.pausePlay();
                            LG.i("DPDrawFragment", "DPReportFragment onOpen fragProxy = " + fragProxy);
                        }

                        if (fragProxy instanceof report.ReportFragment) {
                            reportFragment = (report.ReportFragment) fragProxy;
                        }
                    }

                    @Override
                    public void onClose(NewsPageFragment fragProxy) {
                        reportOpened = false;
                        if (adapter != null) {
                            adapter.resumePlay();
                        }
                        if (fragProxy instanceof report.ReportFragment) {
                            if (reportFragment != null) {
                                reportFragment = null;
                            }
                        }
                    }

                    @Override
                    public void onResult(boolean activeResult, Map<String, Object> errorMsg) {
                        if (activeResult) {
                            util.ToastUtils.show(getHostActivity() == null ? InnerManager.getContext() : getHostActivity(), getResources().getString(R.string.ttdp_report_success_tip));
                        } else {
                            util.ToastUtils.show(getHostActivity() == null ? InnerManager.getContext() : getHostActivity(), getResources().getString(R.string.ttdp_report_fail_tip));
                        }
                        if (drawParams != null) {
                            if (drawParams.mListener != null) {
                                drawParams.mListener.onDPReportResult(activeResult);
                                drawParams.mListener.onDPReportResult(activeResult, errorMsg);
                            }
                        }
                    }
                });

        if (adapter != null) {
            Object currentData = adapter.getData(currentPosition);
            if (currentData instanceof DrawItem) {
                DrawItem currentVideo = (DrawItem) currentData;
                param.category(channelName)
                        .video(currentVideo);
            }
        }

        param.position(viewPager.getCurrentItem());
        return report.ReportFragment.newInstance(isSupport()).setParams(param);
    }

    @NonNull
    @Override
    public Fragment getReportFragment() {
        return buildReportFragment().getFragment();
    }

    @Nullable
    @Override
    public android.app.Fragment getReportFragment2() {
        return buildReportFragment().getFragment2();
    }

    @Override
    public boolean canBackPress() {
        // The comment page may consume the back press itself; while comments or the report are
        // open the host may not go back.
        if (commentFragment != null && commentFragment.handleBack()) {
            return false;
        }
        if (commentFragment != null || reportFragment != null) {
            return false;
        }
        return true;
    }

    @Override
    public void handleMessage(Message msg) {
        // Message 100 runs when the first video has not rendered within the timeout.
        if (msg.what == 100) {
            // 首个视频渲染超时，切换到离线缓存
            if (pageRendered || cachedVideos.isEmpty()) {
                // A page that already rendered, or an empty cache, keeps the online list.
                return;
            }
            offlineMode = true;
            if (adapter != null) {
                renderReason = "render_slow_online";
                List<DrawItem> list = enterParams != null ? enterParams.videos : new ArrayList<DrawItem>();
                // The reason records where the slow first video came from: preload, awake or entry
                // data, or online.
                if (preloadVideo == firstPlayVideo) {
                    renderReason = "render_slow_preload";
                } else if ((awakeVideos != null && awakeVideos.contains(firstPlayVideo)) ||
                        (list != null && list.contains(firstPlayVideo))) {
                    renderReason = "render_slow_outside";
                }
                // The cached videos replace the list, and page 0 is re-selected by hand when the
                // pager is already there.
                adapter.setData((List) cachedVideos, null);
                if (viewPager.getCurrentItem() == 0) {
                    handlePageSelected(viewPager.getCurrentItem());
                }

            }
        } else if (msg.what == 101) {
            // Shown 2000 ms after losing connectivity unless the network came back first.
            util.ToastUtils.showTyped(getHostActivity(), getResources().getString(R.string.ttdp_str_network_error), DPToastType.NETWORK_ERROR);
        } else if (msg.what == 102) {
            //点赞引导展示
            Context context = rootView.getContext();
            // The like guide plays for 2500 ms over the root view and is marked shown in storage.
            if (context != null) {
                if (likeGuideView == null) {
                    likeGuideView = new DPLikeGuideView(context);
                }
                likeGuideView.setDuration(2500);
                likeGuideView.setParentView((ViewGroup) rootView);
                likeGuideView.show();

                hadLikeGuideShown = true;
                watchedStore.markLikeGuideShown();
            }
            // Cleared even when no context was available, which releases the follow guide's wait.
            likeGuideScheduled = false;
        } else if (msg.what == 103) {
            //关注引导展示
            if (msg.obj instanceof DrawVideoHolder) {
                // The holder's button positions are captured just before the follow guide is built
                // from them.
                DrawVideoHolder holder = (DrawVideoHolder) msg.obj;
                recordGuideTargets(holder);
            }
            if (followGuideView == null) {
                followGuideView = new DPFollowGuideView(rootView.getContext(), guideTargets);
            }
            // With entry params, the guide is pushed down by the status bar height.
            if (rootView != null) {
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                if (enterParams != null) {
                    int statusBarHeight = helper.StatusBarUtils.getStatusBarHeight(getHostActivity());
                    layoutParams.topMargin = statusBarHeight;
                }
                ((ViewGroup) rootView).addView(followGuideView, layoutParams);
            }
            // Ending the guide removes it, resumes playback and drops the view, so pauseForGuide
            // no longer holds playback.
            followGuideView.setEndListener(new DPFollowGuideView.EndListener() {
                @Override
                public void onEnd() {
                    if (rootView != null) {
                        ((ViewGroup) rootView).removeView(followGuideView);
                    }
                    if (adapter != null) {
                        adapter.resumePlay();
                    }
                    followGuideView.setVisibility(View.GONE);
                    followGuideView = null;
                }
            });
            followGuideView.show();
            if (adapter != null) {
                adapter.pausePlay();
                LG.i("DPDrawFragment", "DPDrawFragment onUserInvisible when guide shown");
            }

            // Marked shown as soon as it appears; a guide closed early still counts.
            watchedStore.markFollowGuideShown();
            hadFollowGuideShown = true;
            followGuideScheduled = false;
        } else if (msg.what == 104) {
            // Message 104 re-runs the follow-guide check for the same holder.
            if (msg.obj instanceof DrawVideoHolder) {
                DrawVideoHolder holder = (DrawVideoHolder) msg.obj;
                maybeShowFollowGuide(holder);
            }
        }
    }

    void pauseCurrentItem() {
        // Pauses only the holder at currentPosition, if it is attached.
        BaseDrawHolder<?> item = findDrawItemAt(currentPosition);
        if (item != null) {
            item.pause();
        }
    }

    void resumeCurrentItem() {
        BaseDrawHolder<?> item = findDrawItemAt(currentPosition);
        if (item != null) {
            item.resume();
        }
    }

}
