/*
 * Stand-in for the common part of GroMore's custom-network loaders (interstitial, reward, native):
 * the call* methods an adapter uses to report back, and the hooks the mediation host calls. The
 * host (the mediation stand-in) receives every report through an EventListener.
 */
package com.bytedance.sdk.openadsdk.mediation.bridge.custom;

import android.content.Context;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.mediation.MediationConstant;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomServiceConfig;

import java.util.Map;

public abstract class MediationCustomLoader {
    /** Stand-in plumbing: how reports reach the mediation host. */
    public interface EventListener {
        void onEvent(String event, Object arg);
    }

    private EventListener host;
    private int biddingType;

    /** Stand-in plumbing, set by the mediation host before load. */
    public final void attach(EventListener host, int biddingType) {
        this.host = host;
        this.biddingType = biddingType;
    }

    protected final void report(String event, Object arg) {
        EventListener h = host;
        if (h != null) h.onEvent(event, arg);
    }

    public abstract void load(Context context, AdSlot adSlot, MediationCustomServiceConfig serviceConfig);

    /** 0 = normal waterfall, 1 = client bidding, as configured for this network. */
    public int getBiddingType() {
        return biddingType;
    }

    public MediationConstant.AdIsReadyStatus isReadyCondition() {
        return MediationConstant.AdIsReadyStatus.AD_IS_READY;
    }

    public void callLoadSuccess() {
        report("loadSuccess", null);
    }

    public void callLoadSuccess(double ecpm) {
        report("loadSuccess", ecpm);
    }

    public void callLoadFail(int code, String message) {
        report("loadFail", code + ":" + message);
    }

    public void callAdVideoCache() {
        report("videoCache", null);
    }

    public void receiveBidResult(boolean win, double winnerPrice, int loseReason, Map<String, Object> extra) {
    }

    public void onDestroy() {
    }

    public void onPause() {
    }

    public void onResume() {
    }
}
