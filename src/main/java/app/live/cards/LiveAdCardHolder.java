/*
 * Shows one ad inside a live-card list row, reusing an ad already held for this holder or fetching
 * a new one. bindData checks the field first, then the LruCache keyed by the holder instance. A
 * hit is attached at once. A miss clears the container and starts an asynchronous load, whose
 * first result is cached and then attached. attachAdView moves the ad view into the rounded
 * container, and registerAdCallbacks sends video events to AdEventBus and the slot's listener and
 * sends clicks to the card listener. onViewRecycled drops the field, so the next bind goes back to
 * the cache.
 */
package app.live.cards;

import livecard.CardItemListener;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.dp.DPWidgetLiveCardParams;
import com.bytedance.sdk.dp.IDPAdListener;
import com.bytedance.sdk.dp.dpsdk_lite.R;
import com.bytedance.sdk.dp.host.core.view.DPCornerFrameLayout;
import com.bytedance.sdk.dp.proguard.av.RowViewHolder;
import com.bytedance.sdk.dp.utils.ScreenUtils;

import java.util.List;
import java.util.Map;

import app.live.model.DrawItem;

import ad.AdLoader;
import ad.AdSlot;
import ad.DrawItemHost;

import base.BaseItemHolder;

public class LiveAdCardHolder extends BaseItemHolder<DrawItem> {
    private AdSlot adParams;// 广告流程所需传递的数据实例
    /**
     * Despite its name this is a cache, passed in by the caller, that maps a holder instance to
     * its ad. Keys are holder objects, so an entry is found again only by the same holder object.
     */
    private android.util.LruCache<LiveAdCardHolder, DrawItemHost> adLoader;
    private DrawItemHost adData;// 拉取到的广告实例
    /**
     * Looked up again on every bind, and the ad view is added here rather than to the row root.
     */
    private DPCornerFrameLayout cardContainer;
    /**
     * May be null, which is checked before each click is forwarded.
     */
    private CardItemListener adListener;

    public LiveAdCardHolder(DrawItem data, DPWidgetLiveCardParams liveCardParams, AdSlot adParams, android.util.LruCache<LiveAdCardHolder, DrawItemHost> adLoader, CardItemListener liveCardItemListener) {
        super(data);
        this.adParams = adParams;
        this.adLoader = adLoader;
        this.adListener = liveCardItemListener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.ttdp_item_live_card_ad;
    }

    @Override
    public void bindData(final RowViewHolder holder) {
        cardContainer = holder.getView(R.id.ttdp_live_card_item_ad_card);
        // The corner radius, 2dp converted to pixels, is reapplied on each bind.
        cardContainer.setRadius(ScreenUtils.dp2px(2.0F));
        // A value left in the field from the last bind wins over the cache. After a recycle the
        // field is null, so the cache is consulted.
        if (adData == null) {
            adData = adLoader.get(this);
        }

        if (adData != null) {
            // 已有广告数据，展示广告
            attachAdView(holder);
            // Putting the ad back makes it the most recently used entry. It also restores the
            // entry if the cache evicted it while the field still held it.
            adLoader.put(this, adData);
        } else {
            // 开始拉取广告
            cardContainer.removeAllViews();
            // On a miss, any view left from an earlier ad is cleared first, so the row stays empty
            // while loading. If the load errors or returns nothing, the row stays empty, because
            // onError and the empty-result branch do nothing. The request carries the row's ad
            // tag, and adParams goes alongside it.
            AdSlot adRequest = AdSlot.create().setTag(data.getAdTag());
            ad.AdManager.getInstance().loadAd(adParams, adRequest, new AdLoader.Callback() {
                @Override
                public void onLoaded(List<DrawItemHost> mData) {
                    // Only element 0 is used. For example, a result of three ads shows the first
                    // and drops the other two.
                    if (mData == null || mData.isEmpty()) {
                        return;
                    }
                    adData = mData.get(0);

                    // Cached before attaching, so a rebind of this holder after recycle finds the
                    // ad without a new request.
                    adLoader.put(LiveAdCardHolder.this, adData);

                    attachAdView(holder);

                }

                @Override
                public void onError(int code, String message) {
                }
            });
        }
    }

    /**
     * adView may be null. Callbacks are registered in that case too.
     */
    private void attachAdView(final RowViewHolder holder) {
        View adView = adData.getAdView();

        // Skips re-adding a view that is already a child of this container. addView would throw
        // for a view that still has a parent.
        if (adView != null && adView.getParent() != cardContainer) {
            // Detaching by clearing the old parent also removes any siblings the view had there.
            if (adView.getParent() != null) {
                ((ViewGroup) adView.getParent()).removeAllViews();
            }
            cardContainer.addView(adView);
        }
        // Runs on every attach, including cache hits, so the listeners are set again on each bind
        // with the current adData.
        registerAdCallbacks(adData, holder);

    }

    /**
     * Returns at once for a null ad or holder. Each of the four handled video events first reports
     * to AdEventBus. When AdManager has a listener map and adParams is set, it then builds a fresh
     * map and passes it to the listener stored under adParams.getSlotKey(). A missing listener
     * drops the report. Media extras are read once here and merged last, so an extra with the same
     * key as a filled parameter replaces it.
     */
    private void registerAdCallbacks(final DrawItemHost dpNativeAd, final RowViewHolder holder) {
        if (dpNativeAd == null || holder == null) {
            return;
        }
        final Map<String, Object> extras = dpNativeAd.getMediaExtra();
        dpNativeAd.setVideoListener(new DrawItemHost.VideoListener() {
            // Pause carries both position and length. For example, a pause at 5000 of 15000 gives
            // progress 5000 and duration 15000.
            @Override
            public void onVideoPause(final long videoDuration, final long currentPosition) {
                ad.AdEventBus.getInstance().reportPause(adParams);
                if (ad.AdManager.getInstance().listenerMap != null && adParams != null) {
                    Map<String, Object> report = new java.util.HashMap<>();
                    adutil.AdParamUtils.fillParams(report, adParams, dpNativeAd, null);
                    adutil.AdParamUtils.putProgress(currentPosition, report);
                    adutil.AdParamUtils.putDuration(videoDuration, report);
                    if (extras != null) {
                        report.putAll(extras);
                    }
                    IDPAdListener callback = ad.AdManager.getInstance().listenerMap.get(adParams.getSlotKey());
                    if (callback != null) {
                        callback.onDPAdPlayPause(report);
                    }
                }
            }

            // Completion stores the total length as the progress. No separate duration entry is
            // added.
            @Override
            public void onVideoComplete(final long totalDuration) {
                ad.AdEventBus.getInstance().reportComplete(adParams);
                if (ad.AdManager.getInstance().listenerMap != null && adParams != null) {
                    Map<String, Object> report = new java.util.HashMap<>();
                    adutil.AdParamUtils.fillParams(report, adParams, dpNativeAd, null);
                    adutil.AdParamUtils.putProgress(totalDuration, report);
                    if (extras != null) {
                        report.putAll(extras);
                    }
                    IDPAdListener callback = ad.AdManager.getInstance().listenerMap.get(adParams.getSlotKey());
                    if (callback != null) {
                        callback.onDPAdPlayComplete(report);
                    }
                }
            }

            @Override
            public void onVideoStart() {
                ad.AdEventBus.getInstance().reportStart(adParams);
                if (ad.AdManager.getInstance().listenerMap != null && adParams != null) {
                    Map<String, Object> report = new java.util.HashMap<>();
                    adutil.AdParamUtils.fillParams(report, adParams, dpNativeAd, null);
                    // Start reads the position from the ad at call time, since this callback has
                    // no arguments.
                    adutil.AdParamUtils.putProgress(dpNativeAd.getCurrentPosition(), report);
                    if (extras != null) {
                        report.putAll(extras);
                    }
                    IDPAdListener callback = ad.AdManager.getInstance().listenerMap.get(adParams.getSlotKey());
                    if (callback != null) {
                        callback.onDPAdPlayStart(report);
                    }
                }
            }

            // Continue carries only the filled parameters and extras, with no progress.
            @Override
            public void onVideoContinue() {
                ad.AdEventBus.getInstance().reportContinue(adParams);
                if (ad.AdManager.getInstance().listenerMap != null && adParams != null) {
                    Map<String, Object> report = new java.util.HashMap<>();
                    adutil.AdParamUtils.fillParams(report, adParams, dpNativeAd, null);
                    if (extras != null) {
                        report.putAll(extras);
                    }
                    IDPAdListener callback = ad.AdManager.getInstance().listenerMap.get(adParams.getSlotKey());
                    if (callback != null) {
                        callback.onDPAdPlayContinue(report);
                    }

                }
            }

            @Override
            public void onVideoLoad() {

            }

            @Override
            public void onVideoError(int cardPos, int totalCardCount) {

            }

            @Override
            public void onVideoRetry() {

            }

            @Override
            public void onProgressUpdate(final long leaveDurationAddCurrent, final long startDuration) {

            }

        });
        // An Activity is passed only when the row's context is one. Any other context, including
        // one that wraps an Activity, yields null.
        dpNativeAd.registerInteraction((holder.itemView.getContext() instanceof Activity) ? (Activity) holder.itemView.getContext() :
                        null,
                new DrawItemHost.InteractionListener() {
                    // A click of any type or URL is forwarded as onClick with a null view, this
                    // holder and the row data.
                    @Override
                    public void onAdClicked(int clickType, String url) {
                        if (adListener != null) {
                            adListener.onClick(null, LiveAdCardHolder.this, data);
                        }
                    }

                    @Override
                    public void onAdShow() {

                    }

                    @Override
                    public void onAdDismiss() {

                    }
                });
    }

    /**
     * Only the field is cleared. The cache entry stays, so a later bind of this same holder object
     * reattaches the ad.
     */
    @Override
    public void onViewRecycled(final RowViewHolder holder) {
        super.onViewRecycled(holder);
        adData = null;
    }

}
