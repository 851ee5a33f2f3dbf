/*
 * Shows a draw ad, taken synchronously from AdManager, inside a feed item and forwards its
 * playback events. Binding stores the position and item, registers a visibility listener and calls
 * renderAd. renderAd reuses the held host or asks AdManager.getAd for one, puts the host's view in
 * the ad frame and attaches a player callback. That callback reports playback to AdEventBus, to
 * the slot's listener in AdManager.listenerMap, to the adapter callback and to a global LuckInfo
 * listener. Static helpers derive a vertical offset from the screen height, and hiding or showing
 * the item detaches or restores a nested EmptyView.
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
import com.bytedance.sdk.dp.utils.ScreenUtils;
import com.bytedance.sdk.dp.utils.InnerManager;

import java.util.HashMap;
import java.util.Map;

import ad.AdEventBus;
import ad.AdManager;
import ad.AdSlot;
import ad.DrawItemHost;
import adreport.AdParamsHelper;
import event.DrawAdVisibilityEvent;
import queue.Event;
import queue.EventBus;
import queue.EventListener2;

public class DrawVideoAdHolder extends BaseDrawHolder<DrawAdItem> {

    /**
     * Scenes 1 and 11 send global playback events to LuckInfo.sGridAdListener; every other value
     * sends them to LuckInfo.sDrawAdListener.
     */
    private int scene;
    private AdSlot adData;
    private DrawAdapter.LiveCallback adCallback;
    private DPDrawAdCommLayout commLayout;
    private FrameLayout adFrame;
    /**
     * Held host. Later binds reuse it, and it is cleared only in release, after it is destroyed.
     */
    private DrawItemHost itemHost;
    private DrawAdItem model;
    private DPWidgetDrawParams drawParams;

    private View emptyView;
    private View adContentView;
    private ViewGroup parentGroup;
    /**
     * Bind-time position, matched against visibility events.
     */
    private int position;

    DrawVideoAdHolder(int scene, AdSlot adData, DrawAdapter.LiveCallback callback, DPWidgetDrawParams drawParams) {
        this.scene = scene;
        this.adData = adData;
        this.adCallback = callback;
        this.drawParams = drawParams;
    }

    /**
     * If no host is held and AdManager has none, this returns with the frame already cleared,
     * leaving the item empty until the next bind.
     */
    private void renderAd(int position) {
        // Detaching the old view first lets the same host view be added again without failing on
        // an existing parent.
        adFrame.removeAllViews();
        // Reset per render so that a continue event before the next start skips the per-slot
        // listener.
        hasStarted = false;
        DrawItemHost host = itemHost;
        if (host == null) {
            host = AdManager.getInstance().getAd(adData);
            if (host == null) {
                return;
            }
        }
        // Stored so that later binds, attachActivity and release act on this host.
        itemHost = host;
        bindAdListener(host, position);
        adContentView = host.getAdView();
        if (adContentView != null) {
            adFrame.addView(adContentView);
        }
    }

    /**
     * Keeps the offset between 0 and half the screen height in dp.
     */
    private static int clampOffset(int offset) {
        final int offsetMin = 0;
        // Half the screen height in pixels, converted to dp.
        final int offsetMax = ScreenUtils.px2dp(ScreenUtils.getScreenHeight(InnerManager.getContext()) / 2.0f);
        if (offset < offsetMin) {
            offset = offsetMin;
        }
        if (offset > offsetMax) {
            offset = offsetMax;
        }

        return offset;
    }

    /**
     * Screen height in dp minus the clamped offset. For a screen about 800 dp tall the cap is
     * about 400: an offset of 100 gives 700, 500 is capped to 400 and gives 400, and -20 is raised
     * to 0 and gives 800.
     */
    public static int getDrawOffset(int offset) {
        int videoHeight = ScreenUtils.px2dp(ScreenUtils.getScreenHeight(InnerManager.getContext()));
        return videoHeight - clampOffset(offset);
    }

    /**
     * 寻找出其中的 EmptyView
     */
    private View findEmptyView(View view) {
        // Visits children in order and descends into each before moving on, so the first match at
        // any depth wins. A null or non-group view yields null.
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

    /**
     * True after onVideoStart in the current render; it gates the per-slot continue report.
     */
    private boolean hasStarted;

    /**
     * 隐藏时把 EmptyView 从父组件中移除，显示时再恢复
     */
    public void removeEmptyView() {
        // Nothing is searched until a host has been rendered.
        final DrawItemHost host = itemHost;
        if (host == null) {
            return;
        }
        try {
            // The remembered view is overwritten even with null, which disables restoreEmptyView;
            // parentGroup keeps its earlier value in that case.
            View emptyView = findEmptyView(adContentView);
            this.emptyView = emptyView;
            if (emptyView == null) {
                return;
            }
            ViewParent parent = emptyView.getParent();
            if (parent instanceof ViewGroup) {
                parentGroup = (ViewGroup) parent;
            }
            if (parentGroup != null && emptyView != null) {
                parentGroup.removeView(emptyView);
            }
        } catch (Throwable ignored) {
        }
    }

    /**
     * 绑定广告视频的播放回调
     */
    private void bindAdListener(DrawItemHost host, final int position2) {
        // A null host leaves the ad without playback reporting.
        if (host == null) {
            return;
        }
        // Extras are fetched once per bind and merged after fillParams, so they win on duplicate
        // keys.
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
                // An error is reported to the global listener as a pause with null params.
                final IDPAdListener listener = (scene == 1 || scene == 11) ? LuckInfo.sGridAdListener : LuckInfo.sDrawAdListener;
                if (listener != null) {
                    listener.onDPAdPlayPause(null);
                }
            }

            @Override
            public void onVideoPause(long playCursor, long duration) {
                // 暂停播放
                AdEventBus.getInstance().reportPause(adData);
                // Pause goes to AdEventBus and the slot listener whatever the current position,
                // unlike start, complete and continue.
                if (AdManager.getInstance().listenerMap != null && adData != null) {
                    Map<String, Object> params = new HashMap<>();
                    // The item argument is null in every report from this holder.
                    AdParamsHelper.fillParams(params, adData, host, null);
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
                    // Only the page currently shown reports completion.
                    AdEventBus.getInstance().reportComplete(adData);
                }
                if (AdManager.getInstance().listenerMap != null && adData != null) {
                    Map<String, Object> params = new HashMap<>();
                    AdParamsHelper.fillParams(params, adData, host, null);
                    AdParamsHelper.putDuration(duration, params);
                    if (extras != null) {
                        params.putAll(extras);
                    }
                    final IDPAdListener listener = AdManager.getInstance().listenerMap.get(adData.getSlotKey());
                    // The slot listener gets completion only for the current page, even when the
                    // map was built.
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
                // A start is counted only when this holder's bind-time position is the adapter's
                // current one.
                if (adCallback != null && adCallback.getCurrentPosition() == position2) {
                    AdEventBus.getInstance().reportStart(adData);
                }
                if (adCallback != null) {
                    // The adapter callback is told of every start, with this holder's item.
                    adCallback.onAdStart(model);
                }
                if (AdManager.getInstance().listenerMap != null && adData != null) {
                    Map<String, Object> params = new HashMap<>();
                    AdParamsHelper.fillParams(params, adData, host, null);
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
                // A continue reaches the slot listener only after a start in this render, and only
                // for the current page.
                if (AdManager.getInstance().listenerMap != null && hasStarted && adData != null) {
                    Map<String, Object> params = new HashMap<>();
                    AdParamsHelper.fillParams(params, adData, host, null);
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


    @Override
    protected void release() {
        //  移除事件通知
        EventBus.getInstance().unregister(visibilityListener);

        // The frame is cleared so the ad view is detached before the host is destroyed.
        if (adFrame != null) {
            adFrame.removeAllViews();
        }
        // Nulling the host makes the next bind fetch a fresh one from AdManager.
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
        // A call made before renderAd has found a host has no effect.
        if (itemHost != null) {
            itemHost.bindActivity(activity, drawClickListener);
        }
    }

    /**
     * Each matching event sets the frame to INVISIBLE or VISIBLE according to its hidden flag.
     * Events for other positions are ignored, and exceptions are swallowed.
     */
    private EventListener2 visibilityListener = new EventListener2() {
        @Override
        public void onTaskDispatched(Event event) {
            try {
                if (event instanceof DrawAdVisibilityEvent) {
                    DrawAdVisibilityEvent ee = (DrawAdVisibilityEvent) event;
                    // Uses the field position, so a rebind to another position changes which
                    // events apply.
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
        // Showing re-attaches the EmptyView that onHide removed.
        super.onShow();
        this.restoreEmptyView();
    }

    @Override
    public void onHide() {
        super.onHide();
        // Hiding detaches the ad's nested EmptyView, and the next onShow restores it.
        this.removeEmptyView();
    }

    @Override
    protected void onBindView(DrawAdItem item, int position, @NonNull View itemView) {
        // Position and item are stored here and again in onBindData.
        this.position = position;
        this.model = item;
        // These views have to be found here before onBindData uses them.
        adFrame = (FrameLayout) itemView.findViewById(R.id.ttdp_draw_item_ad_frame);
        commLayout = (DPDrawAdCommLayout) itemView.findViewById(R.id.ttdp_draw_item_ad_comm_layout);
    }

    @Override
    protected void onBindData(boolean isFirst, DrawAdItem data, int position, @NonNull View itemView) {
        this.position = position;
        this.model = data;
        // 注册事件
        EventBus.getInstance().register(visibilityListener);
        // Clicks in the shared layout are forwarded to the adapter callback.
        commLayout.setClickDrawListener(adCallback);
        // Top offset comes from DrawFragment.calcTopOffset, using the scene and
        // drawParams.mBottomOffset.
        commLayout.updateOffset(DrawFragment.calcTopOffset(scene, drawParams.mBottomOffset));
        commLayout.refresh();
        // Undoes any hiding left over from an earlier visibility event.
        adFrame.setVisibility(View.VISIBLE);
        // 渲染广告布局
        renderAd(position);
    }

    /**
     * Acts only after removeEmptyView has stored both the view and its parent.
     */
    public void restoreEmptyView() {
        try {
            if (parentGroup != null && emptyView != null) {
                // 恢复父组件的 EmptyView
                parentGroup.removeView(emptyView);
                // The preceding removeView keeps addView from throwing while the view is still
                // attached. The view returns as the parent's last child.
                parentGroup.addView(emptyView);
            }
        } catch (Throwable ignored) {
        }
    }
}
