/*
 * Shows one news channel as a vertical RecyclerView list with pull-to-refresh, load-more, an
 * optional banner or host-supplied stick header, feed ads and an optional interstitial ad.
 * Creation picks the category and scene type, then builds banners, loggers and ad slots, and for
 * tab index 0 reads a locally cached item list. onStart registers for bus events and shows the
 * cache, and onResume marks the page visible and asks the NewsPresenter to refresh. Results come
 * back through onDataLoaded, which shows a status toast, may pass items to a host filter on a
 * worker thread, and replaces or appends adapter data. The flags visible, requesting and
 * initialized decide when a request may go out.
 */
package com.bytedance.sdk.dp.proguard.newsfeed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.sdk.dp.DPLuck;
import com.bytedance.sdk.dp.DPSdkConfig;
import com.bytedance.sdk.dp.DPWidgetNewsParams;
import com.bytedance.sdk.dp.IDPNativeData;
import com.bytedance.sdk.dp.core.DevInfo;
import com.bytedance.sdk.dp.core.LuckInfo;
import com.bytedance.sdk.dp.dpsdk_lite.R;
import com.bytedance.sdk.dp.host.core.bunative.BaseNativeData;
import com.bytedance.sdk.dp.host.core.view.DPBanner;
import com.bytedance.sdk.dp.host.core.view.DPLoadingView;
import com.bytedance.sdk.dp.host.core.view.dislike.DPDislikeRelativeLayout;
import com.bytedance.sdk.dp.host.core.view.dislike.DislikeManager;
import com.bytedance.sdk.dp.host.core.view.news.DPNewsErrorView;
import com.bytedance.sdk.dp.host.core.view.news.DPNewsLoadMoreView;
import com.bytedance.sdk.dp.host.core.view.news.DPNewsRefreshView;
import com.bytedance.sdk.dp.host.core.view.refresh.DPRefreshLayout;
import com.bytedance.sdk.dp.host.core.view.rv.RecyclerScrollListener;
import com.bytedance.sdk.dp.proguard.adapter.MultiTypeAdapter;
import com.bytedance.sdk.dp.proguard.decoration.DividerDecoration;
import com.bytedance.sdk.dp.proguard.adapter.ItemViewHolder;
import com.bytedance.sdk.dp.utils.InnerManager;
import com.bytedance.sdk.dp.utils.JSON;
import com.bytedance.sdk.dp.utils.LG;
import com.bytedance.sdk.dp.utils.LocalCache;
import com.bytedance.sdk.dp.utils.NetworkUtils;
import com.bytedance.sdk.dp.utils.ScreenUtils;
import com.bytedance.sdk.dp.utils.SignUtils;
import com.bytedance.sdk.dp.utils.WeakHandler;

import ad.AdManager;
import ad.AdSlot;
import ad.DrawItemHost;
import app.social.DislikeApi;
import app.social.ItemParser;
import mvp.BaseFragment;
import mvp.BasePresenter;
import event.AdEvent;
import event.DislikeEvent;
import event.ItemStateEvent;
import event.LikeEvent;
import itemview.BaseItemView;
import app.live.model.DrawItem;
import app.live.model.FilterWords;
import model.StickItem;
import app.core.ApiResult;
import app.core.ResultListener;
import app.news.BannerFeedGetter;
import app.news.BannerState;
import app.news.CategoryUtil;
import app.news.ChannelPage;
import app.news.InsertTimerManager;
import app.news.Selectable;
import queue.Event;
import queue.EventBus;
import queue.EventListener2;
import dp.report.FeedExposureTracker;
import dp.report.NewsReporter;
import settings.AppSettings;
import stats.StatsTracker;
import thread.PoolTask;
import thread.ThreadPool;
import util.CategoryUtils;
import util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Serves as a ChannelPage that a host can refresh or scroll to the top, and as the WeakHandler
 * callback target so that delayed work runs on the main looper.
 */
public class NewsListFragment extends BaseFragment implements ChannelPage, WeakHandler.IHandler {
    private static final String TAG = "DPNewsOneTabFragment";
    /**
     * Milliseconds that hideRefreshDelayed waits before it hides the toast layout.
     */
    private static final int INTERVAL_HIDE_ERROR_TOAST = 1500;
    // param
    private String category;
    /**
     * Required widget configuration, stored by the constructor and read by nearly every step from
     * ad sizing to scroll callbacks.
     */
    @NonNull
    private DPWidgetNewsParams params;
    /**
     * Holds "end_type" and is passed to the loggers, both ad slots, the presenter and the stay
     * report.
     */
    private Map<String, Object> logParams;
    /**
     * Built only for the "__all__" category and capped at six entries by loadBanners.
     */
    private List<DPBanner.ItemEntry> banners;
    /**
     * Created lazily on the first header insertion and then reused, so every later insertion
     * prepends the same banner object.
     */
    private BannerState bannerItem;
    /**
     * True until the first stay report in onPause, which passes it along and then clears it.
     */
    private boolean firstShow = true;
    /**
     * Bound to the list in initView with a 1000 ms minimum stay. It is reset whenever the adapter
     * adds or removes items and whenever the page is hidden, because adapter positions it tracked
     * may no longer match.
     */
    private final FeedExposureTracker exposureTracker = new FeedExposureTracker();
    // ui
    private View rootView;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private DPRefreshLayout refreshLayout;
    private DPNewsErrorView errorView;
    private DPNewsRefreshView refreshView;
    private DPNewsLoadMoreView loadMoreView;
    private DPLoadingView loadingView;
    private Button errorToastText;
    private RelativeLayout errorToastLayout;
    private GradientDrawable toastBackground;
    // data
    private NewsAdapter listAdapter;
    /**
     * Runs on the main looper. Only posted runnables matter here (toast hiding and filter
     * results), since handleMessage ignores messages.
     */
    private final WeakHandler handler = new WeakHandler(Looper.getMainLooper(), this);
    /**
     * True between onResume and onPause. It gates requestData, ad preloading and the adapter's
     * reporting through isReportEnabled.
     */
    private boolean visible = false;
    /**
     * Set once requestData sends a refresh and cleared only in release, so later requestData calls
     * return early while it stays true.
     */
    private boolean requesting = false;
    /**
     * Set at the end of initView and cleared in release. requestData uses it so the offline error
     * view is only touched once the views exist.
     */
    private boolean initialized = false;
    // log
    private CategoryUtil newsLogger;
    private StatsTracker listLogger;
    private DislikeDialog dislikeDialog;
    /**
     * Assigned in onFragmentCreate: 1 when fragment arguments exist, 2 otherwise. Scene 2 adds the
     * luck view, toggles the interstitial timer on show and hide, and gates interstitials on
     * visibility.
     */
    private int sceneType = 1; // 1： 新闻主tab ,2 内容灌注一tab场景
    /**
     * Only index 0 reads and shows the local cache.
     */
    private int tabIndex = 0; // fragment index
    /**
     * Compared with the current text mode in onResume; a difference triggers a refresh. It is
     * saved again in onPause.
     */
    private int lastTextMode = 1;
    /**
     * Elapsed-realtime stamp from onResume, reset to -1 after each stay report, so an onPause
     * without a preceding resume reports nothing.
     */
    private long resumeTime = -1;
    // ad
    private AdSlot mainAdRequest;
    /**
     * Stays null when no interstitial code id is configured; in that case every AdEvent is
     * skipped.
     */
    private AdSlot interstitialAdRequest;
    @Nullable
    private Selectable adGate;
    /**
     * Registered in onStart and unregistered in release. Events that arrive after the fragment is
     * no longer alive are dropped.
     */
    private final EventListener2 eventListener = new EventListener2() {
        @Override
        public void onTaskDispatched(Event event) {
            if (!isAlive()) {
                return;
            }
            if (event instanceof DislikeEvent) {
                DislikeEvent dislikeEvent = (DislikeEvent) event;
                if (listAdapter != null) {
                    // Marks the adapter item with this group id as disliked using the event's
                    // state.
                    listAdapter.setItemDisliked(dislikeEvent.getGroupId(), dislikeEvent.getState());
                }
            } else if (event instanceof LikeEvent) {
                LikeEvent likeEvent = (LikeEvent) event;
                if (listAdapter != null) {
                    // Same lookup by group id, this time for the like state.
                    listAdapter.setItemLiked(likeEvent.getGroupId(), likeEvent.getState());
                }
            } else if (event instanceof AdEvent) {
                AdEvent adEvent = (AdEvent) event;
                // An event whose ad was already consumed carries null and is ignored.
                if (adEvent.getAd() == null) {
                    return;
                }
                // Only events whose request id matches the interstitial slot are handled; feed ad
                // events pass through untouched.
                if (interstitialAdRequest == null || adEvent.getRequestId() != interstitialAdRequest.getRequestId()) {
                    // 不是插屏广告的事件则跳过
                    return;
                }
                // Defaults to showing. Scene 2 requires the page to be visible to the user, and
                // other scenes defer to adGate when one is set.
                boolean check = true;
                if (sceneType == 2) {
                    check = isVisibleToUser();
                } else {
                    if (adGate != null) {
                        check = adGate.check();
                    }
                }
                if (adEvent.getAd() instanceof DrawItemHost) {
                    if (check) {
                        ((DrawItemHost) adEvent.getAd()).show(getHostActivity());
                    } else {
                        adEvent.onSkip();
                    }
                    // Clears the ad after showing or skipping it, so a repeated dispatch of the
                    // same event stops at the null check above.
                    adEvent.setAd(null);
                }
            } else if (event instanceof ItemStateEvent) {
                // Finds matching list items by group id and updates their status.
                updateItemState(((ItemStateEvent) event).groupId, ((ItemStateEvent) event).status);
            }
        }
    };
    /**
     * Filled by loadCache and copied into the adapter in onStart, only while the adapter is still
     * empty.
     */
    private List<DrawItem> cachedItems = new ArrayList<>();
    /**
     * Registered on the adapter in initView. Each full change, insertion or removal recomputes the
     * error view's text and style; ranged item changes are not observed.
     */
    private final RecyclerView.AdapterDataObserver adapterObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            // empty view
            updateEmptyView();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            updateEmptyView();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            updateEmptyView();
        }
    };

    private NewsAdapter.NewsCallback listCallback = new NewsAdapter.NewsCallback() {
        @Override
        public boolean isReportEnabled() {
            // Item exposure reporting is allowed only while the fragment is between onResume and
            // onPause.
            return visible;
        }

        @Override
        public void onItemViewAction(View dislikeAnchor, final Object item) {
            if (item instanceof DrawItem) {
                if (params.mRoundCornerStyle) {
                    final Activity activity = getHostActivity();
                    if (activity != null) {
                        final DrawItem drawItem = (DrawItem) item;
                        if (drawItem.hasFilterWords()) {
                            // Dismisses any earlier dialog so at most one is open.
                            if (dislikeDialog != null) {
                                dislikeDialog.dismiss();
                            }
                            dislikeDialog = DislikeDialog.create(activity, drawItem, null);
                            dislikeDialog.setListener(new DislikeDialog.OnLabelClickListener() {
                                @Override
                                public void onLabelSelected(final FilterWords filterWords) {
                                    // Sends the chosen filter words to the server. The item is
                                    // removed from the list only on success; failure only shows a
                                    // toast.
                                    DislikeApi.sendDislike(params.mChannelCategory, String.valueOf(drawItem.getGroupId()), String.valueOf(drawItem.getItemId()), filterWords, new ResultListener<ApiResult<Object>>() {
                                        @Override
                                        public void onFailure(int code, String error, @Nullable ApiResult<Object> result) {
                                            ToastUtils.show(activity, activity.getResources().getString(R.string.ttdp_request_fail_tip));
                                        }

                                        @Override
                                        public void onSuccess(ApiResult<Object> result) {
                                            listAdapter.removeData(item);
                                            ToastUtils.show(activity, activity.getResources().getString(R.string.ttdp_dislike_toast));
                                        }
                                    });
                                }
                            });
                            dislikeDialog.show();
                            return;
                        }
                    }
                }
            }
            // Reached for non-DrawItem data, items without filter words, other styles, or when no
            // activity is available.
            if (dislikeAnchor != null) {
                DislikeManager.getInstance().show(getHostActivity(), dislikeAnchor, new DPDislikeRelativeLayout.DislikeCallback() {
                    @Override
                    public void call() {
                        listAdapter.removeData(item);
                        ToastUtils.show(getHostActivity(), InnerManager.getContext().getResources().getString(R.string.ttdp_dislike_toast));
                    }
                });
            } else {
                // With no anchor the item is removed with no confirmation and no toast.
                listAdapter.removeData(item);
            }
        }

        @Override
        public Activity getActivity() {
            return getHostActivity();
        }

        @Override
        public void onVideoProgress(DrawItem drawItem, long startTime, long stayTimeMs) {
            // Video cards report their view time here, while the exposure tracker skips them.
            if (newsLogger != null) {
                newsLogger.reportClientShow(drawItem, startTime, stayTimeMs, params == null ? "" : params.mScene, hasBanners(), params.mBannerFromGroupId);
            }
        }

    };

    /**
     * Builds logParams right away, so it is ready before onFragmentCreate creates the loggers and
     * ad slots.
     */
    public NewsListFragment(@NonNull DPWidgetNewsParams params) {
        this.params = params;
        initLogParams();
    }

    private void initLogParams() {
        logParams = new HashMap<>();
        // For example, mIsOutside true gives end_type "outside".
        logParams.put("end_type", params.mIsOutside ? "outside" : "inside");
    }

    private boolean hasBanners() {
        return banners != null && !banners.isEmpty();
    }

    private void loadCache() {
        // Reads the string cached under the category key and decrypts it with the value stored
        // under "key_salt" before parsing it as a JSON array.
        JSONArray jsonArray = JSON.buildArr(SignUtils.decrypt(LocalCache.getInstance().getString(category), LocalCache.getInstance().getString("key_salt")));
        // Only logs here. The try block below catches any exception raised while reading the
        // array, and cachedItems keeps whatever was added before the failure.
        if (jsonArray == null || jsonArray.length() <= 0) {
            LG.d(TAG, "parse json is null");
        }
        try {
            for (int i = 0; i < jsonArray.length(); ++i) {
                JSONObject jsonObject = jsonArray.optJSONObject(i);
                if (jsonObject != null) {
                    // Array entries that are not JSON objects are skipped.
                    cachedItems.add(ItemParser.parseItem(jsonObject));
                }
            }

        } catch (Exception e) {
            LG.d(TAG, "params news cache data error: ", e);
        }
    }

    /**
     * Builds and registers the feed ad slot, then chains to the interstitial slot. Both use the
     * category, so it must be set before this runs.
     */
    private void loadAds() {
        String adID = params == null ? "" : params.mNewsListAdCodeId;
        int requestId = params == null ? 0 : params.hashCode();
        int padding = params == null ? 0 : params.mPadding;
        // Width in dp. If px2dp turns a 1080 px screen into 360 dp, then round-corner style with
        // padding 10 gives 360 - 24 - 20 = 316. The plain style subtracts padding from pixels
        // before conversion, giving px2dp(1060).
        int width;
        if (params.mRoundCornerStyle) {
            width = ScreenUtils.px2dp(ScreenUtils.getScreenWidth(InnerManager.getContext())) - 24 - padding * 2;
        } else {
            width = ScreenUtils.px2dp(ScreenUtils.getScreenWidth(InnerManager.getContext()) - padding * 2);
        }
        // Height 0 is passed as is. The luck option is on only when the luck view is not disabled
        // and a luck callback is set.
        mainAdRequest = AdSlot.obtain(params != null ? params.mScene : "").setCodeId(adID).setLogParams(logParams).setWidgetHash(requestId).setCategory(category).setWidth(width).setHeight(0).setLuckEnabled(!params.mDisableLuckView && LuckInfo.sCallback != null).setAdType(2);
        AdManager.getInstance().registerListener(2, mainAdRequest, params == null ? null : params.mAdListener);
        // Preloads only while visible and for non-special categories, but the load call below
        // always runs.
        if (visible && !CategoryUtils.isSpecialCategory(category)) {
            AdManager.getInstance().preload(mainAdRequest, 0);
        }
        AdManager.getInstance().load(2, mainAdRequest, params == null ? null : params.mAdListener);
        loadInterstitialAd();
    }

    private void loadInterstitialAd() {
        // Without a code id no interstitial slot is created, so the event listener skips every
        // AdEvent.
        if (params == null || TextUtils.isEmpty(params.mNewsInterstitialAdCodeId)) {
            LG.d(TAG, "mNewsInterstitialAdCodeId is null");
            return;
        }
        interstitialAdRequest = AdSlot.obtain(params.mScene)
                .setCodeId(params.mNewsInterstitialAdCodeId)
                .setLogParams(logParams)
                .setWidgetHash(params.hashCode())
                .setCategory(category)
                .setAdType(1);
        // Registered under type 7 with ad type 1, separate from the feed slot's type 2.
        AdManager.getInstance().registerListener(7, interstitialAdRequest, params.mAdListener);
        if (visible && !CategoryUtils.isSpecialCategory(category)) {
            AdManager.getInstance().preload(interstitialAdRequest, 0);
        }
        // Starts the interstitial timer for this slot. release removes it only in scene 2;
        // otherwise onShow and onHide toggle it by params hash.
        InsertTimerManager.getInstance().addTimer(interstitialAdRequest);
    }

    /**
     * Creates newsLogger on every call but listLogger only once. The scene label depends on
     * banners, so loadBanners must run first. Any error is logged and swallowed, which can leave
     * either logger null.
     */
    private void initLogger() {
        try {
            newsLogger = new CategoryUtil(category, logParams);
            if (listLogger == null) {
                String scene;
                // For example, "__all__" with banners gives "banner", and scene 2 without banners
                // gives "information_flow_single".
                if (hasBanners() && isAllCategory(category)) {
                    scene = "banner";
                } else {
                    if (sceneType == 1) {
                        scene = "information_flow";
                    } else if (sceneType == 2) {
                        scene = "information_flow_single";
                    } else {
                        scene = "information_flow";
                    }
                }
                // pageSource comes from the base fragment.
                listLogger = new StatsTracker(pageSource, category, scene, logParams);
            }
        } catch (Throwable e) {
            LG.d(TAG, "news log error: category");
        }
    }

    private void resetExposure() {
        exposureTracker.reset();
    }

    /**
     * Sends at most one refresh and only while visible and a presenter exists. It also preloads
     * feed ads and handles the offline case first.
     */
    private void requestData() {
        // 防止重复获取数据
        if (presenter == null || requesting || !visible) {
            return;
        }
        // The preload runs even when the network check below then aborts.
        if (!CategoryUtils.isSpecialCategory(category)) {
            AdManager.getInstance().preload(mainAdRequest, 0);
        }
        // 判断网络情况
        if (!NetworkUtils.isActive(getContext()) && initialized) {
            // Offline with views built: the error view appears only when the list is empty, and
            // requesting stays false so a later resume can try again.
            if (listAdapter.getItemCount() == 0) {
                errorView.setVisibility(View.VISIBLE);
            }
            hideLoading();
            return;
        }
        errorView.setVisibility(View.GONE);
        ((NewsPresenter) presenter).refresh(category, sceneType);
        // Set after the refresh call, blocking further requestData refreshes until release.
        requesting = true;
    }

    /**
     * Wires views, the adapter, decorations, exposure tracking and scrolling. It relies on
     * category and mainAdRequest already being set, because the adapter captures both.
     */
    @SuppressLint("ResourceAsColor")
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    protected void initView(View view) {
        // The luck view appears only in scene 2 and only when it is not disabled.
        if (!params.mDisableLuckView && sceneType == 2) {
            addExtraView(LuckInfo.createLuckView(getContext(), DPLuck.SCENE_NEWS_FEED_ONE_TAB));
        }

        rootView = findView(R.id.ttdp_root_view);
        recyclerView = findView(R.id.ttdp_news_rv);
        DPRefreshLayout refreshLayout = findView(R.id.ttdp_news_refresh_layout);
        this.refreshLayout = refreshLayout;
        // Lets the refresh layout ask its parents not to intercept touches, for hosts that embed
        // the list in scrolling containers.
        if (params.mInterceptEvent) {
            refreshLayout.setNeedRequestDisallowIntercept(true);
        }
        errorView = findView(R.id.ttdp_news_error_view);
        loadingView = findView(R.id.ttdp_news_loading_view);
        errorToastLayout=findView(R.id.ttdp_news_error_toast_layout);
        errorToastText = findView(R.id.ttdp_news_error_toast_text);
        float toastTextSize;
        // The extra-large article font style switches the toast and loading text to larger
        // dimensions.
        if (DevInfo.sArticleDetailListFontStyle == DPSdkConfig.ArticleDetailListTextStyle.FONT_XL) {
            toastTextSize = errorToastText.getContext().getResources().getDimension(R.dimen.ttdp_news_toast_text_size_xl);
        } else {
            toastTextSize = errorToastText.getContext().getResources().getDimension(R.dimen.ttdp_news_toast_text_size);
        }
        errorToastText.setTextSize(TypedValue.COMPLEX_UNIT_PX, toastTextSize);
        loadingView.setTextSize(TypedValue.COMPLEX_UNIT_PX, toastTextSize);
        if (params.mRoundCornerStyle) {
            refreshLayout.setBackgroundColor(getResources().getColor(R.color.ttdp_meiyou_bg_color));
            rootView.setBackgroundColor(getResources().getColor(R.color.ttdp_meiyou_bg_color));
        }
        // Kept only when the background is a GradientDrawable; otherwise the toast methods skip
        // background tinting.
        final Drawable background = errorToastText.getBackground();
        if (background instanceof GradientDrawable) {
            toastBackground = (GradientDrawable) background;
        }
        // Pull-to-refresh and its header view exist only with mShowRefreshAnim, so refreshView
        // stays null otherwise.
        if (params != null && params.mShowRefreshAnim) {
            refreshLayout.setOnRefreshListener(new DPRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    ((NewsPresenter) presenter).refresh(category, sceneType);
                }
            });
            refreshView = new DPNewsRefreshView(getContext());
            refreshLayout.setRefreshView(refreshView);
        }
        if (params.mRoundCornerStyle) {
            errorToastLayout.setBackgroundColor(getResources().getColor(R.color.ttdp_meiyou_bg_color));
            // Round-corner style adds a 10 dp top margin when the layout params are LinearLayout
            // params.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) refreshLayout.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.topMargin = ScreenUtils.dp2px(10);
            }
            if (refreshView != null) {
                refreshView.setBgColor(R.color.ttdp_meiyou_bg_color);
            }
            recyclerView.setBackgroundColor(getResources().getColor(R.color.ttdp_meiyou_bg_color));
        } else {
            recyclerView.setBackgroundColor(getResources().getColor(R.color.ttdp_white_color));
        }

        // Inflated against refreshLayout for its layout params but not attached; setLoadView takes
        // it.
        loadMoreView = (DPNewsLoadMoreView) LayoutInflater.from(getContext()).inflate(R.layout.ttdp_news_loadmore_view, refreshLayout, false);
        if (DevInfo.sArticleDetailListFontStyle == DPSdkConfig.ArticleDetailListTextStyle.FONT_XL) {
            TextView loadMoreText = loadMoreView.findViewById(R.id.ttdp_load_more_text);
            loadMoreText.setTextSize(TypedValue.COMPLEX_UNIT_PX, loadMoreText.getContext().getResources().getDimension(R.dimen.ttdp_refresh_load_more_text_size_xl));
        }

        refreshLayout.setLoadView(loadMoreView);
        refreshLayout.setOnLoadListener(new DPRefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                ((NewsPresenter) presenter).loadMore(category, sceneType);
            }
        });

        layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);

        // The adapter captures mainAdRequest, params and category at this point.
        listAdapter = new NewsAdapter(getContext(), listCallback, mainAdRequest, params, category);
        // Any insertion or removal resets exposure tracking, since tracked positions shift.
        listAdapter.setDataListener(new MultiTypeAdapter.DataListener() {
            @Override
            public void onAdded(int position, int count) {
                resetExposure();
            }

            @Override
            public void onRemoved(int position, int count) {
                resetExposure();
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        DividerDecoration decoration;
        // Plain style draws an inset 1 px divider with 16 dp margins; round-corner style uses 8 dp
        // spacing and skips the first and last dividers.
        if (!params.mRoundCornerStyle) {
            decoration = new DividerDecoration(1);
            decoration.setMarginLeft(ScreenUtils.dp2px(16));
            decoration.setMarginRight(ScreenUtils.dp2px(16));
            decoration.setColor(getResources().getColor(R.color.ttdp_news_item_divider_color));
        } else {
            decoration = new DividerDecoration(1, ScreenUtils.dp2px(8), 0);
            decoration.setDrawFirst(false);
            decoration.setDrawLast(false);
        }
        recyclerView.addItemDecoration(decoration);

        recyclerView.setAdapter(listAdapter);
        // Items must stay on screen at least 1000 ms before a stay is recorded.
        exposureTracker.setMinStayTime(1000);
        exposureTracker.bind(recyclerView, new FeedExposureTracker.VideoProgressCallback() {
            @Override
            public void onStayRecorded(@Nullable DrawItem item, long watchedDuration, long totalDuration) {
                // Video cards are skipped because their time is reported through onVideoProgress.
                if (item == null || item.isVideoCard()) {
                    return;
                }
                if (newsLogger != null) {
                    newsLogger.reportClientShow(item, watchedDuration, totalDuration, params == null ? "" : params.mScene, hasBanners(), params.mBannerFromGroupId);
                }
            }

            @Override
            public void onItemShown(@Nullable Object item, int adapterPosition) {
                if (item instanceof DrawItem) {
                    if (((DrawItem) item).isVideoCard()) {
                        // Looks up the view item at the adapter position, which assumes getItems
                        // lines up with adapter positions.
                        BaseItemView itemHolder = listAdapter.getItems().get(adapterPosition);
                        if (itemHolder instanceof NewsVideoCardItem) {
                            ((NewsVideoCardItem) itemHolder).resume();
                        }
                    }
                }
            }

            @Override
            public void onItemHidden(@Nullable Object item, int adapterPosition) {
                if (item instanceof DrawItem) {
                    if (((DrawItem) item).isVideoCard()) {
                        BaseItemView itemHolder = listAdapter.getItems().get(adapterPosition);
                        if (itemHolder instanceof NewsVideoCardItem) {
                            ((NewsVideoCardItem) itemHolder).pause();
                        }
                    }
                }
            }
        });
        recyclerView.addOnScrollListener(new RecyclerScrollListener() {
            @Override
            protected int getLoadMoreThreshold() {
                // Load-more fires when the last visible item comes within this many positions of
                // the end, as decided by RecyclerScrollListener.
                return 3;
            }

            @Override
            protected void onLoadMore() {
                super.onLoadMore();
                ((NewsPresenter) presenter).loadMore(category, sceneType);
            }

            @Override
            protected void onScrolling() {
                super.onScrolling();
                if (listLogger != null) {
                    listLogger.onScroll(params.mScene);
                }
            }

            @Override
            protected void onScrollTop() {
                super.onScrollTop();
                if (params != null && params.mListener != null) {
                    params.mListener.onDPNewsScrollTop(null);
                }
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (params.mListener != null) {
                    // This local map shadows the params field, which is why the listener is
                    // reached through NewsListFragment.this.params.
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("scroll_state", newState);
                    params.put("category_name", category);
                    NewsListFragment.this.params.mListener.onDPNewsOtherE(params);
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (params.mListener != null) {
                    HashMap<String, Object> params = new HashMap<>();
                    // Every scroll step forwards the state, category and the dx and dy deltas to
                    // the host listener.
                    params.put("scroll_state", recyclerView.getScrollState());
                    params.put("category_name", category);
                    params.put("dx", dx);
                    params.put("dy", dy);
                    NewsListFragment.this.params.mListener.onDPNewsOtherE(params);
                }
            }
        });

        listAdapter.setItemClickListener(new MultiTypeAdapter.OnItemClickListener() {

            @Override
            public boolean onItemLongClick(View view, Object data, ItemViewHolder holder, int pos) {
                // Click handlers only log, and returning false leaves long clicks unconsumed.
                LG.d(TAG, "onItemLongClick position = " + pos);
                return false;
            }

            @Override
            public void onItemClick(View view, Object data, ItemViewHolder holder, int pos) {
                LG.d(TAG, "onItemClick position = " + pos);
            }
        });

        // item增加删除监听
        listAdapter.registerAdapterDataObserver(adapterObserver);

        // 错误视图重试
        errorView.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retrying offline shows the error toast and schedules it to hide after 1500 ms,
                // without requesting.
                if (NetworkUtils.isActive(getContext())) {
                    if (presenter != null) {
                        ((NewsPresenter) presenter).refresh(category, sceneType);
                        errorView.setVisibility(View.GONE);
                    }
                } else {
                    showErrorToast();
                    hideRefreshDelayed();
                }
            }
        });

        // Marks the views as built, which requestData checks before touching the error view.
        initialized = true;
    }

    public void removeInterstitialAd() {
        // Stops the interstitial timer for this slot; release calls it in scene 2.
        InsertTimerManager.getInstance().removeTimer(interstitialAdRequest);
    }

    @Override
    protected void onFragmentCreate(@Nullable Bundle savedInstanceState) {
        // Arguments mean a tab inside a multi-tab host (scene 1). No arguments means a single-tab
        // page (scene 2) using params.mChannelCategory, or "__all__" when params is null.
        if (getArgs() != null) {
            category = getArgs().getString("key_category");
            tabIndex = getArgs().getInt("key_tabs_index", 0);
            sceneType = 1;
        } else {
            category = params == null ? "__all__" : params.mChannelCategory;
            sceneType = 2;
        }

        // The order matters: banners feed the logger's scene label, and the ad slots need the
        // category.
        loadBanners();
        initLogger();
        loadAds();
        if (tabIndex == 0) {
            loadCache();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with the unregister in release.
        EventBus.getInstance().register(eventListener);
        if (presenter != null) {
            ((NewsPresenter) presenter).init(params, category, newsLogger, sceneType == 2, logParams, tabIndex);
            ((NewsPresenter) presenter).setAdRequest(mainAdRequest);
        }
        // Cached items are shown only while the adapter holds nothing. Clearing first lets
        // addHeaderItems prepend the banner or stick view to a copy of the cache.
        if (tabIndex == 0 && cachedItems != null && !cachedItems.isEmpty() && listAdapter.getItemCount() == 0) {
            listAdapter.clearData();
            listAdapter.appendData(addHeaderItems(new ArrayList<>(cachedItems)));
        }

        // Refreshes only if the page is still marked visible and the views exist.
        if (visible && initialized && presenter != null) {
            ((NewsPresenter) presenter).refresh(category, sceneType);
        }
    }

    @Override
    protected Object getLayoutId() {
        return R.layout.ttdp_news_frag_one_tab;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starts stay timing and marks the page visible before requestData, which needs visible to
        // be true.
        resumeTime = SystemClock.elapsedRealtime();
        visible = true;
        requestData();
        if (listLogger != null) {
            listLogger.start(params.mScene);
        }
        // 模式更改，处理
        if (lastTextMode != AppSettings.getInstance().getTextMode()) {
            if (presenter != null) {
                ((NewsPresenter) presenter).refresh(category, sceneType);
            }
            lastTextMode = AppSettings.getInstance().getTextMode();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        visible = false;
        if (listLogger != null) {
            listLogger.stop();
        }
        lastTextMode = AppSettings.getInstance().getTextMode();
        if (category != null && resumeTime > 0) {
            // For example, a resume at 10000 ms and a pause at 25000 ms report 15000 ms.
            long duration = SystemClock.elapsedRealtime() - resumeTime;
            // The banner flag and banner group id are sent only for the "__all__" category; other
            // categories send false and 0.
            NewsReporter.reportStayCategory(category, params.mScene, duration, logParams, firstShow, isAllCategory(category) && hasBanners(), isAllCategory(category)?params.mBannerFromGroupId:0);
            resumeTime = -1;
            firstShow = false;
        }
    }

    @Override
    protected void onShow() {
        super.onShow();
        // Exposure tracking resumes when shown; scene 2 also re-enables its interstitial timer,
        // keyed by params hash.
        exposureTracker.onResume();
        if (sceneType == 2 && params != null) {
            InsertTimerManager.getInstance().setTimerEnabled(params.hashCode(), true);
        }
    }

    @Override
    protected void onHide() {
        super.onHide();
        // Resets exposure so hidden time is not counted; scene 2 also pauses its interstitial
        // timer.
        resetExposure();
        if (sceneType == 2 && params != null) {
            InsertTimerManager.getInstance().setTimerEnabled(params.hashCode(), false);
        }
    }

    protected NewsPresenter newPresenter() {
        // Configures the presenter with the same arguments onStart uses; createPresenter delegates
        // here.
        NewsPresenter presenter = new NewsPresenter();
        presenter.init(params, category, newsLogger, sceneType == 2, logParams, tabIndex);
        presenter.setAdRequest(mainAdRequest);
        return presenter;
    }

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    public void loadBanners() {
        // Only "__all__" gets banners. Non-BaseNativeData entries are skipped, and the cap is six,
        // so eight entries with seven usable give six banners.
        if ("__all__".equals(category) && params.mBannerDatas!= null && params.mBannerDatas.size() > 0) {
            banners = new ArrayList<>();
            for (IDPNativeData adData : params.mBannerDatas) {
                if (banners.size() >= 6) {
                    break;
                }
                if (adData instanceof BaseNativeData) {
                    BannerFeedGetter itemGetter = new BannerFeedGetter((BaseNativeData) adData);
                    banners.add(itemGetter);
                }
            }
        }
    }

    /**
     * Mutates and returns the given list. Headers are added only when the adapter is empty, so a
     * load-more append never gets a second header. A banner takes precedence over a host stick
     * view.
     */
    private List addHeaderItems(List list) {
        if (listAdapter.getItemCount() > 0) {
            return list;
        }
        if (isAllCategory(category)) {
            if (hasBanners()) {
                if (bannerItem == null) {
                    ArrayList<DPBanner.ItemEntry> copy = new ArrayList<>(banners);
                    bannerItem = new BannerState(copy);
                }
                list.add(0, bannerItem);
            } else if (AppSettings.getInstance().isStickViewEnabled() && params.mListener != null) {
                // The host may return null, in which case no header is added.
                final View view = params.mListener.onDPStickView(getHostActivity(), recyclerView);
                if (view != null) {
                    list.add(0, new StickItem(view));
                }
            }
        }
        return list;
    }

    @Override
    public void onDataLoaded(boolean success, List list) {
        if (success) {
            if (params != null && params.mListener != null) {
                try {
                    // Host exceptions are caught so a faulty callback cannot break list updates.
                    params.mListener.onDPRefreshFinish();
                    LG.d(TAG, "onDPRefreshFinish");
                } catch (Throwable e) {
                    LG.e(TAG, "error occurred: IDPNewsListener.onDPRefreshFinish()", e);
                }
            }
            // A null list on success shows the error toast when offline and the no-update toast
            // otherwise.
            if (list == null) {
                // 网络错误
                if (!NetworkUtils.isActive(getContext())) {
                    showErrorToast();
                } else {
                    // 刷新失败
                    showNoUpdateToast();
                }
            } else if (list.isEmpty()) {
                // 无更新
                showNoUpdateToast();
            } else {
                // 有更新
                showUpdateToast(list);
            }
        } else {
            // 网络错误
            if (!NetworkUtils.isActive(getContext())) {
                showErrorToast();
            }
        }
        stopRefreshing();
        hideRefreshDelayed();
        hideLoading();
        // Null or empty results leave the current list untouched.
        if (list == null || list.isEmpty()) {
            return;
        }
        // Starts the asynchronous host filter on the incoming items. Matching items are removed
        // later on the main thread.
        filterItems(list);
        // A successful load replaces the list. Clearing first makes addHeaderItems prepend the
        // header again. For example, 5 new items give an update toast with 5, then header plus 5
        // items.
        if (success && listAdapter.getItemCount() > 0) {
            listAdapter.clearData();
        }
        listAdapter.appendData(addHeaderItems(list));

    }

    @Override
    public void destroy() {
        super.destroy();
        if (params != null) {
            // Releases ad resources registered under this params hash.
            AdManager.getInstance().release(params.hashCode());
        }

    }

    @Override
    public void release() {
        super.release();
        // Undoes onStart's registration and the flags set by requestData and initView.
        EventBus.getInstance().unregister(eventListener);
        requesting = false;
        initialized = false;
        // Drops pending toast-hide and filter-result runnables so none run after release.
        handler.removeCallbacksAndMessages(null);
        if (listLogger != null) {
            listLogger.stop();
        }
        // item增加删除监听
        if (listAdapter != null) {
            listAdapter.unregisterAdapterDataObserver(adapterObserver);
        }
        if (sceneType == 2) {
            removeInterstitialAd();
        }
    }

    @Override
    public void handleMessage(Message msg) {
        // do nothing
    }

    /**
     * Package-level setter used by an owning container to gate interstitial display outside scene
     * 2.
     */
    void setAdGate(Selectable adGate) {
        this.adGate = adGate;
    }

    @Override
    public void refresh() {
        // Skips when there is no host activity or it is finishing. Unlike requestData, it ignores
        // the visible and requesting flags.
        if (getHostActivity() == null || getHostActivity().isFinishing()) {
            return;
        }
        ((NewsPresenter) presenter).refresh(category, sceneType);
    }

    @Override
    public void scrollToTop() {
        // Jumps without animation.
        if (layoutManager != null) {
            layoutManager.scrollToPosition(0);
        }
    }

    /**
     * Only updates the error view's text and style, not its visibility. An empty list while online
     * shows the no-data style, and every other case shows the no-network tip.
     */
    private void updateEmptyView() {
        if (listAdapter == null || getHostActivity() == null || getHostActivity().isFinishing()) {
            return;
        }
        if (listAdapter.getItemCount() == 0 && NetworkUtils.isActive(getContext())) {
            errorView.setTipText(getResources().getString(R.string.ttdp_news_no_data));
            errorView.setEmptyStyle(true);
        } else {
            errorView.setTipText(getResources().getString(R.string.ttdp_news_no_network_tip));
            errorView.setEmptyStyle(false);
        }
    }

    private void hideRefreshDelayed() {
        // The runnable is dropped if release clears the handler first.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                setErrorToastVisible(false);
            }
        }, INTERVAL_HIDE_ERROR_TOAST);
    }

    private void stopRefreshing() {
        refreshLayout.setRefreshing(false);
        refreshLayout.setLoading(false);
    }

    private void hideLoading() {
        loadingView.setVisibility(View.GONE);
    }

    private void filterItems(List list) {
        // Runs only when the host has a listener and news filtering is enabled in settings.
        if (params.mListener == null) {
            return;
        }
        if (!AppSettings.getInstance().isNewsFilterEnabled()) {
            return;
        }
        final List filterList = new ArrayList();
        for (Object o : list) {
            // Ads are never sent to the filter. Each non-ad item becomes a map of group id,
            // source, title and category.
            if (o instanceof DrawItem) {
                DrawItem item = (DrawItem) o;
                if (!item.isAd()) {
                    Map<String, Object> news = new HashMap<>();
                    news.put("group_id", item.getGroupId());
                    news.put("source", item.getSource());
                    news.put("title", item.getTitle());
                    news.put("category_name", category);
                    filterList.add(news);
                }
            }
        }
        ThreadPool.getInstance().execute(new PoolTask() {
            @Override
            public void run() {
                // The host filter runs on a pool thread. Its result is treated as a list of group
                // ids to remove, and the removal is posted to the main thread.
                final List filter = params.mListener.onDPNewsFilter(filterList);
                if (filter == null || filter.isEmpty()) {
                    return;
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        removeDislikedItems(filter);
                    }
                });
            }
        });
    }

    /**
     * Updates every item with a matching group id, not just the first. Only CommonNewsItem views
     * refresh their display.
     */
    private void updateItemState(long gid, int newStatus) {
        if (listAdapter == null) {
            return;
        }
        List<BaseItemView> holders = listAdapter.getItems();
        for (BaseItemView holder : holders) {
            if (holder.getData() instanceof DrawItem) {
                DrawItem item = (DrawItem) holder.getData();
                if (item.getGroupId() == gid) {
                    item.setStatus(newStatus);
                    if (holder instanceof CommonNewsItem) {
                        ((CommonNewsItem) holder).onPositionChanged(newStatus);
                    }
                }
            }
        }
    }

    public static boolean isAllCategory(String category) {
        return "__all__".equals(category);
    }

    /**
     * Removes at most the first matching item for each blocked group id and reports each removal
     * to newsLogger.
     */
    private void removeDislikedItems(@NonNull List<Long> blockList) {
        final List data = listAdapter.getDataList();
        for (Long gid : blockList) {
            for (Object o : data) {
                if (o instanceof DrawItem) {
                    DrawItem item = (DrawItem) o;
                    if (item.getGroupId() == gid) {
                        listAdapter.removeData(o);
                        newsLogger.reportGroupLoad(item.getGroupId(), params.mScene);
                        // The break right after removeData limits removal to one match per id and
                        // leaves the for-each loop before it advances over a list that may have
                        // just changed.
                        break;
                    }
                }
            }
        }
    }

    private void setErrorToastVisible(boolean isVisible) {
        // The toast layout can only become visible when refresh animation is on, or when params is
        // null; otherwise it is always hidden.
        if (params == null || params.mShowRefreshAnim) {
            errorToastLayout.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        } else {
            errorToastLayout.setVisibility(View.GONE);
        }
    }

    private void showErrorToast() {
        // Extra-large font style lets the toast wrap its content; otherwise fixed dimension
        // resources size it. Colors come from settings strings parsed by Color.parseColor.
        errorToastText.setText(getResources().getString(R.string.ttdp_news_error_toast_text));
        if (DevInfo.sArticleDetailListFontStyle == DPSdkConfig.ArticleDetailListTextStyle.FONT_XL) {
            errorToastText.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        } else {
            errorToastText.setLayoutParams(new RelativeLayout.LayoutParams((int) (getResources().getDimension(R.dimen.ttdp_news_error_toast_width)), (int) (getResources().getDimension(R.dimen.ttdp_news_toast_height))));
        }
        errorToastText.setTextColor(Color.parseColor(AppSettings.getInstance().getErrorToastTextColor()));
        if (toastBackground != null) {
            toastBackground.setColor(Color.parseColor(AppSettings.getInstance().getErrorToastBgColor()));
        }
        setErrorToastVisible(true);
    }

    private void showNoUpdateToast() {
        // Same layout rules as the error toast, but uses the normal toast colors and the no-update
        // width.
        errorToastText.setText(getResources().getString(R.string.ttdp_news_no_update_toast_text));
        if (DevInfo.sArticleDetailListFontStyle == DPSdkConfig.ArticleDetailListTextStyle.FONT_XL) {
            errorToastText.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        } else {
            errorToastText.setLayoutParams(new RelativeLayout.LayoutParams((int) (getResources().getDimension(R.dimen.ttdp_news_no_update_toast_width)), (int) (getResources().getDimension(R.dimen.ttdp_news_toast_height))));
        }
        errorToastText.setTextColor(Color.parseColor(AppSettings.getInstance().getToastTextColor()));
        if (toastBackground != null) {
            toastBackground.setColor(Color.parseColor(AppSettings.getInstance().getToastBgColor()));
        }
        setErrorToastVisible(true);
    }

    private void showUpdateToast(List list) {
        if (list == null) {
            showErrorToast();
            return;
        }
        if (list.isEmpty()) {
            showNoUpdateToast();
        }
        // Inserts the item count into the message, with wording chosen by text mode 1. For
        // example, 12 items fill 12 into the chosen string.
        errorToastText.setText(String.format(getResources().getString(AppSettings.getInstance().getTextMode() == 1 ? R.string.ttdp_news_update_toast_text_for_recommendation : R.string.ttdp_news_update_toast_text), list.size()));
        if (DevInfo.sArticleDetailListFontStyle == DPSdkConfig.ArticleDetailListTextStyle.FONT_XL) {
            errorToastText.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        } else {
            errorToastText.setLayoutParams(new RelativeLayout.LayoutParams((int) (getResources().getDimension(R.dimen.ttdp_news_update_toast_width)), (int) (getResources().getDimension(R.dimen.ttdp_news_toast_height))));
        }
        errorToastText.setTextColor(Color.parseColor(AppSettings.getInstance().getToastTextColor()));
        if (toastBackground != null) {
            toastBackground.setColor(Color.parseColor(AppSettings.getInstance().getToastBgColor()));
        }
        setErrorToastVisible(true);
    }
}
