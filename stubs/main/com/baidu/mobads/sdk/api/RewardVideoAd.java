/*
 * Stand-in for Baidu mobads RewardVideoAd: every load with a slot id is filled with a plain ad;
 * show puts it up on the activity given at construction, "plays" it to the end at once (reward
 * verified) and the close button closes it.
 */
package com.baidu.mobads.sdk.api;

import android.app.Activity;
import android.content.Context;

import adstub.PlainAd;

public class RewardVideoAd extends PlainBaiduAd {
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
    private final RewardVideoAdListener listener;

    public RewardVideoAd(Context context, String slotId, RewardVideoAdListener listener) {
        super(slotId);
        this.context = context;
        this.listener = listener;
    }

    public void setRequestParameters(RequestParameters parameters) {
        this.parameters = parameters;
    }

    @Override
    void noAd(String message) {
        listener.onAdFailed(message);
    }

    @Override
    void loaded() {
        listener.onAdLoaded();
        listener.onVideoDownloadSuccess();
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
