// Stand-in for the red-packet (LuckyCat) reward SDK's rewarded-video event hooks: each default does nothing.
package com.bytedance.pangrowthsdk.luckycat.api.basic;

public abstract class AbsExcitingAdEventCallback {
    public void onClickShowAd(String rit) {
    }

    public void onAdShow(String rit) {
    }

    public void onAdVideoBarClick(String rit) {
    }

    public void onAdClose(String rit) {
    }

    public void onVideoComplete(String rit) {
    }

    public void onVideoError(String rit) {
    }

    public void onRewardVerify(boolean verify, int amount, String name, String rit) {
    }

    public void onSkippedVideo(String rit) {
    }

    public void onError(int code, String message) {
    }

    public void onRewardVideoAdLoad(String rit) {
    }

    public void onRewardVideoCached(String rit) {
    }
}
