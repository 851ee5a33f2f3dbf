/*
 * Shows one draw ad, loaded asynchronously, inside a feed item and forwards its playback events.
 * Binding stores the position and item, registers a visibility listener and calls requestAd.
 * requestAd either loads a host through AdManager or reuses the one already held, and
 * renderLoadedAd then puts the host's view into the ad frame and attaches a player callback. That
 * callback reports playback to AdEventBus, to the slot's listener in AdManager.listenerMap, to the
 * adapter callback and to a global LuckInfo listener. The released flag and loadRequestId together
 * keep a late load from landing in a released holder, and release unregisters the listener and
 * destroys the host.
 */
package com.bytedance.sdk.dp.proguard.draw;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.bytedance.sdk.dp.DPWidgetDrawParams;
import com.bytedance.sdk.dp.IDPAdListener;
import com.bytedance.sdk.dp.core.LuckInfo;
import com.bytedance.sdk.dp.dpsdk_lite.R;
import com.bytedance.sdk.dp.host.core.view.DPDrawAdCommLayout;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ad.AdEventBus;
import ad.AdLoader;
import ad.AdManager;
import ad.AdSlot;
import ad.DrawItemHost;
import adreport.AdParamsHelper;
import event.DrawAdVisibilityEvent;
import queue.Event;
import queue.EventBus;
import queue.EventListener2;
import app.live.model.DrawItem;

public class DrawNativeAdHolder extends BaseDrawHolder<DrawItem> {

    /**
     * Picks the global listener for playback events: scenes 1 and 11 use LuckInfo.sGridAdListener,
     * and any other value uses LuckInfo.sDrawAdListener.
     */
    private int scene;
    /**
     * Slot passed to AdManager.loadAd, reported to AdEventBus, and the source of the key for the
     * per-slot listener lookup.
     */
    private AdSlot adData;
    private DrawAdapter.LiveCallback adCallback;

    private DPDrawAdCommLayout commLayout;
    private FrameLayout adFrame;
    /**
     * Loaded host. Once set, later binds reuse it instead of loading again, and only release
     * destroys and clears it.
     */
    private DrawItemHost itemHost;
    private DrawItem model;
    private DPWidgetDrawParams drawParams;

    /**
     * The detached EmptyView and its former parent, kept by removeEmptyView so that
     * restoreEmptyView can put the view back.
     */
    private View emptyView;
    private View adContentView;
    private ViewGroup parentGroup;
    /**
     * Adapter position from the latest bind; the visibility listener compares incoming events
     * against it.
     */
    private int position;

    DrawNativeAdHolder(int scene, AdSlot adData, DrawAdapter.LiveCallback callback, DPWidgetDrawParams drawParams) {
        this.scene = scene;
        this.adData = adData;
        this.adCallback = callback;
        this.drawParams = drawParams;
    }

    /**
     * Loads a host only when none is held, and otherwise re-renders the held one. onError does
     * nothing, so a failed load leaves the frame empty.
     */
    private void requestAd() {
        if (itemHost == null) {
            // Each load takes a new id, and the callback compares its captured id with the field.
            // For example, a request gets id 1, release raises the field to 2, and the late
            // onLoaded sees 1 != 2 and destroys the hosts.
            final int requestId = ++loadRequestId;
            // The slot sent with the load carries the bound item's ad tag.
            AdSlot imageSlot = AdSlot.create()
                    .setTag(model.getAdTag());
            AdManager.getInstance().loadAd(adData, imageSlot, new AdLoader.Callback() {
                @Override
                public void onLoaded(List<DrawItemHost> loadList) {
                    // A load that finishes after release() or after a newer request is destroyed
                    // unused, so a destroyed holder never receives a host.
                    if (released || requestId != loadRequestId) {
                        // Every host from a discarded load is destroyed here, because no holder
                        // will take it.
                        if (loadList != null) {
                            for (DrawItemHost host : loadList) {
                                host.destroy();
                            }
                        }
                        return;
                    }
                    // Only the first host is used. An empty or null list leaves itemHost null, so
                    // the next bind requests again.
                    if (loadList != null && !loadList.isEmpty()) {
                        itemHost = loadList.get(0);
                        renderLoadedAd();
                    }
                }

                @Override
                public void onError(int code, String msg) {
                }
            });
        } else {
            // Rebinding with a held host re-renders it without a new load.
            renderLoadedAd();
        }
    }

    /**
     * Needs adFrame from onBindView and a non-null itemHost.
     */
    private void renderLoadedAd() {
        // Clearing first detaches any earlier ad view, so re-adding the same host view does not
        // fail on a view that already has this frame as its parent.
        adFrame.removeAllViews();
        // Reset per render so that a continue event arriving before the next start skips the
        // per-slot listener.
        hasStarted = false;
        bindAdListener(itemHost, position);
        adContentView = itemHost.getAdView();
        if (adContentView != null) {
            adFrame.addView(adContentView);
        }
    }


    /**
     * Depth-first, pre-order search for the first descendant whose class simple name is
     * "EmptyView". It returns null for a null or non-group view, or when nothing matches.
     */
    private View findEmptyView(View view) {
        if (view instanceof ViewGroup) {
            final ViewGroup parent = (ViewGroup) view;
            for (int i = 0; i < parent.getChildCount(); i++) {
                View child = parent.getChildAt(i);
                if ("EmptyView".equals(child.getClass().getSimpleName())) {
                    return child;
                }
                View found = findEmptyView(child);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private boolean hasStarted;
    /**
     * Set by release and cleared by each bind. A load that completes while it is true is
     * discarded.
     */
    private boolean released = false;
    /**
     * Generation counter for loads, raised by every requestAd that loads and by release.
     */
    private int loadRequestId;


    /**
     * position2 is the position at bind time. Start, complete and continue reports go out only
     * while the adapter's current position equals it. Pause reports are not gated this way.
     */
    private void bindAdListener(DrawItemHost host, final int position2) {
        if (host == null) {
            return;
        }
        // Host extras are read once per bind and merged after fillParams in every report map, so
        // their keys override same-named keys.
        final Map extras = host.getExtraParams();

        host.setVideoListener(new DrawItemHost.PlayerCallback() {
            @Override
            public void onVideoLoad() {
            }

            @Override
            public void onVideoError(int errorCode, int extraCode) {
                if (adCallback != null && adCallback.getVideoListener() != null) {
                    adCallback.getVideoListener().onVideoError();
                }
                // An error reaches the global listener as a pause with null params.
                final IDPAdListener listener = (scene == 1 || scene == 11) ? LuckInfo.sGridAdListener : LuckInfo.sDrawAdListener;
                if (listener != null) {
                    listener.onDPAdPlayPause(null);
                }
            }

            @Override
            public void onVideoPause(long playCursor, long duration) {
                // 暂停播放
                AdEventBus.getInstance().reportPause(adData);
                // The per-slot listener gets a map built from the slot, the host and the item,
                // plus duration and play position; the global listener below gets null instead.
                if (AdManager.getInstance().listenerMap != null && adData != null) {
                    Map<String, Object> params = new HashMap<>();
                    AdParamsHelper.fillParams(params, adData, host, model);
                    AdParamsHelper.putDuration(duration, params);
                    AdParamsHelper.putPlayPosition(playCursor, params);
                    if (extras != null) {
                        params.putAll(extras);
                    }
                    final IDPAdListener listener = AdManager.getInstance().listenerMap.get(adData.getSlotKey());
                    if (listener != null) {
                        listener.onDPAdPlayPause(params);
                    }
                }

                if (adCallback != null && adCallback.getVideoListener() != null) {
                    adCallback.getVideoListener().onVideoPause();
                }
                final IDPAdListener listener = (scene == 1 || scene == 11) ? LuckInfo.sGridAdListener : LuckInfo.sDrawAdListener;
                if (listener != null) {
                    listener.onDPAdPlayPause(null);
                }
            }

            @Override
            public void onVideoComplete(long duration) {
                // 播放完成
                if (adCallback != null && adCallback.getCurrentPosition() == position2) {
                    // Completion is counted only while this item is the current page.
                    AdEventBus.getInstance().reportComplete(adData);
                }
                if (AdManager.getInstance().listenerMap != null && adData != null) {
                    Map<String, Object> params = new HashMap<>();
                    AdParamsHelper.fillParams(params, adData, host, model);
                    AdParamsHelper.putDuration(duration, params);
                    if (extras != null) {
                        params.putAll(extras);
                    }
                    final IDPAdListener listener = AdManager.getInstance().listenerMap.get(adData.getSlotKey());
                    if (listener != null && adCallback.getCurrentPosition() == position2) {
                        listener.onDPAdPlayComplete(params);
                    }
                }

                if (adCallback != null && adCallback.getVideoListener() != null) {
                    adCallback.getVideoListener().onVideoComplete();
                }
                final IDPAdListener listener = (scene == 1 || scene == 11) ? LuckInfo.sGridAdListener : LuckInfo.sDrawAdListener;
                if (listener != null) {
                    listener.onDPAdPlayComplete(null);
                }
            }

            @Override
            public void onVideoStart() {
                // 开始播放
                hasStarted = true;
                if (adCallback != null && adCallback.getCurrentPosition() == position2) {
                    AdEventBus.getInstance().reportStart(adData);
                }
                if (adCallback != null) {
                    // The adapter callback hears every start with the bound item, whatever the
                    // current position.
                    adCallback.onAdStart(model);
                }
                if (AdManager.getInstance().listenerMap != null && adData != null) {
                    Map<String, Object> params = new HashMap<>();
                    AdParamsHelper.fillParams(params, adData, host, model);
                    AdParamsHelper.putDuration(host.getVideoDuration(), params);
                    if (extras != null) {
                        params.putAll(extras);
                    }
                    final IDPAdListener listener = AdManager.getInstance().listenerMap.get(adData.getSlotKey());
                    if (listener != null && adCallback.getCurrentPosition() == position2) {
                        listener.onDPAdPlayStart(params);
                    }
                }

                if (adCallback != null && adCallback.getVideoListener() != null) {
                    adCallback.getVideoListener().onVideoStart();
                }
                final IDPAdListener listener = (scene == 1 || scene == 11) ? LuckInfo.sGridAdListener : LuckInfo.sDrawAdListener;
                if (listener != null) {
                    listener.onDPAdPlayStart(null);
                }
            }

            @Override
            public void onProgressUpdate(long playCursor, long duration) {
            }

            @Override
            public void onVideoContinue() {
                // 继续播放
                if (adCallback != null && adCallback.getCurrentPosition() == position2) {
                    AdEventBus.getInstance().reportContinue(adData);
                }
                // hasStarted keeps a continue that comes before any start in this render away from
                // the per-slot listener; the other reports still fire.
                if (AdManager.getInstance().listenerMap != null && hasStarted && adData != null) {
                    Map<String, Object> params = new HashMap<>();
                    AdParamsHelper.fillParams(params, adData, host, model);
                    if (extras != null) {
                        params.putAll(extras);
                    }
                    final IDPAdListener listener = AdManager.getInstance().listenerMap.get(adData.getSlotKey());
                    if (listener != null && adCallback.getCurrentPosition() == position2) {
                        listener.onDPAdPlayContinue(params);
                    }
                }

                if (adCallback != null && adCallback.getVideoListener() != null) {
                    adCallback.getVideoListener().onVideoContinue();
                }
                final IDPAdListener listener = (scene == 1 || scene == 11) ? LuckInfo.sGridAdListener : LuckInfo.sDrawAdListener;
                if (listener != null) {
                    listener.onDPAdPlayContinue(null);
                }
            }

            @Override
            public void onVideoReset() {
            }
        });
    }

    @Override
    protected Object getLayoutId() {
        return R.layout.ttdp_item_draw_video_ad;
    }

    /**
     * 隐藏时把 EmptyView 从父组件中移除，显示时再恢复
     */
    public void removeEmptyView() {
        // Without a host nothing was rendered, so there is nothing to search.
        final DrawItemHost host = itemHost;
        if (host == null) {
            return;
        }
        try {
            // The search result, even null, replaces the remembered view, so restoreEmptyView does
            // nothing after a search that found none.
            View emptyView = findEmptyView(adContentView);
            this.emptyView = emptyView;
            if (emptyView == null) {
                return;
            }
            ViewParent parent = emptyView.getParent();
            if (parent instanceof ViewGroup) {
                parentGroup = (ViewGroup) parent;
            }
            // The view is detached on hide; restoreEmptyView re-adds it on show.
            if (parentGroup != null && emptyView != null) {
                parentGroup.removeView(emptyView);
            }
        } catch (Throwable ignored) {
        }
    }

    @Override
    protected void release() {
        // Setting released and raising the id makes any load still in flight destroy its hosts
        // when it arrives.
        released = true;
        loadRequestId++;
        // Pairs with the register call made in each onBindData.
        EventBus.getInstance().unregister(visibilityListener);

        if (adFrame != null) {
            adFrame.removeAllViews();
        }
        // After this, the next bind starts a fresh load.
        if (itemHost != null) {
            itemHost.destroy();
            itemHost = null;
        }
        if (commLayout != null) {
            commLayout.destroy();
        }
    }

    @Override
    public void attachActivity(Activity activity, DrawItemHost.DrawClickListener drawClickListener) {
        // A call made before the asynchronous load has delivered a host has no effect.
        if (itemHost != null) {
            itemHost.bindActivity(activity, drawClickListener);
        }
    }

    /**
     * For events whose position matches this holder, switches the ad frame between INVISIBLE and
     * VISIBLE; INVISIBLE keeps the frame's layout space. Any exception is swallowed.
     */
    private EventListener2 visibilityListener = new EventListener2() {
        @Override
        public void onTaskDispatched(Event event) {
            try {
                if (event instanceof DrawAdVisibilityEvent) {
                    DrawAdVisibilityEvent ee = (DrawAdVisibilityEvent) event;
                    if (position == ee.getPosition()) {
                        adFrame.setVisibility(ee.isHidden() ? View.INVISIBLE : View.VISIBLE);
                    }
                }
            } catch (Throwable th) {
            }
        }
    };

    @Override
    public void onShow() {
        // Showing re-attaches any EmptyView that onHide detached.
        super.onShow();
        this.restoreEmptyView();
    }

    @Override
    public void onHide() {
        super.onHide();
        this.removeEmptyView();
    }

    @Override
    protected void onBindView(DrawItem item, int position, @NonNull View itemView) {
        this.position = position;
        this.model = item;
        // A rebind clears released, but loadRequestId stays raised, so loads started before
        // release are still discarded.
        this.released = false;
        adFrame = (FrameLayout) itemView.findViewById(R.id.ttdp_draw_item_ad_frame);
        commLayout = (DPDrawAdCommLayout) itemView.findViewById(R.id.ttdp_draw_item_ad_comm_layout);
    }

    @Override
    protected void onBindData(boolean isFirst, DrawItem data, int position, @NonNull View itemView) {
        this.position = position;
        this.model = data;
        this.released = false;
        // 注册事件
        EventBus.getInstance().register(visibilityListener);
        // commLayout and adFrame come from onBindView, which has to run before this method.
        commLayout.setClickDrawListener(adCallback);
        // Top offset comes from DrawFragment.calcTopOffset, using the scene and the bottom offset
        // in drawParams.
        commLayout.updateOffset(DrawFragment.calcTopOffset(scene, drawParams.mBottomOffset));
        commLayout.refresh();
        // Undoes any hiding left over from an earlier visibility event.
        adFrame.setVisibility(View.VISIBLE);
        requestAd();
    }

    /**
     * Acts only after removeEmptyView has stored both the view and its parent.
     */
    public void restoreEmptyView() {
        try {
            if (parentGroup != null && emptyView != null) {
                // 恢复父组件的 EmptyView
                parentGroup.removeView(emptyView);
                // The preceding removeView keeps addView from throwing if the view is still
                // attached. The view is re-added as the parent's last child.
                parentGroup.addView(emptyView);
            }
        } catch (Throwable ignored) {
        }
    }
}
