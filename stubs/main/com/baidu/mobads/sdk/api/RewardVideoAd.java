/*
 * Stand-in for Baidu mobads RewardVideoAd: every load with a slot id is filled with a plain ad;
 * show puts it up on the activity given at construction, "plays" it to the end at once (reward
 * verified) and the close button closes it.
 */
package com.baidu.mobads.sdk.api;

import android.app.Activity;
import android.content.Context;

import adstub.PlainAd;

public class RewardVideoAd {
    public interface RewardVideoAdListener {
        void onAdShow();

        void onAdClick();

        void onAdClose(float playScale);

        void onAdFailed(String message);

        void onVideoDownloadSuccess();

        void onVideoDownloadFailed();

        void playCompletion();

        void onAdSkip(float playScale);

        void onRewardVerify(boolean verify);

        void onAdLoaded();
    }

    private final Context context;
    private final String slotId;
    private final RewardVideoAdListener listener;
    private RequestParameters parameters;
    private volatile boolean ready;

    public RewardVideoAd(Context context, String slotId, RewardVideoAdListener listener) {
        this.context = context;
        this.slotId = slotId;
        this.listener = listener;
    }

    public void setRequestParameters(RequestParameters parameters) {
        this.parameters = parameters;
    }

    public RequestParameters getRequestParameters() {
        return parameters;
    }

    public void load() {
        PlainAd.post(() -> {
            if (slotId == null || slotId.isEmpty()) {
                listener.onAdFailed("no ad for an empty slot id");
                return;
            }
            ready = true;
            listener.onAdLoaded();
            listener.onVideoDownloadSuccess();
        });
    }

    public boolean isReady() {
        return ready;
    }

    public String getECPMLevel() {
        return ready ? PlainAd.ECPM : null;
    }

    public void show() {
        PlainAd.post(() -> {
            if (!ready) return;
            if (!(context instanceof Activity)) {
                listener.onAdFailed("show needs an activity");
                return;
            }
            ready = false;
            PlainAd.show((Activity) context, "百度激励视频", listener::onAdClick, () -> listener.onAdClose(1f));
            listener.onAdShow();
            listener.playCompletion();
            listener.onRewardVerify(true);
        });
    }
}
