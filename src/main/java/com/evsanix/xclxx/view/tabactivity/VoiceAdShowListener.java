/*
 * Handles one shown voice ad: it sets the reward label the SDK displays and sends reward
 * verification to the server with the load result's ticket. After the ad closes it shows the
 * reward dialog once. RewardCallback fills coinCount, couponCount, message and rewardReady, so the
 * dialog appears only if the server answered before onAdClose runs. rewardGiven stops a second
 * close from showing it again.
 */
package com.evsanix.xclxx.view.tabactivity;

import http.HttpRequest;

import com.evsanix.xclxx.view.dialog.RewardDialog;
import com.meltara.speech.voicereadsdk.bean.AdReward;
import com.meltara.speech.voicereadsdk.entrance.SimpleVoiceAdListener;

import app.util.AppUtils;

class VoiceAdShowListener extends SimpleVoiceAdListener {
    final AdLoadListener adLoadListener;
    int coinCount = 0;
    float couponCount = 0;
    String message;
    boolean rewardReady = false;
    private boolean rewardGiven = false;

    VoiceAdShowListener(AdLoadListener adLoadListener) {
        this.adLoadListener = adLoadListener;
    }

    private void showRequestTooFrequent() {
        AppUtils.showToast(adLoadListener.loadCallback.tabActivity.mActivity, "广告请求频繁，请稍后重试");
    }

    @Override
    public AdReward getRewardInfo(float rewardPrice, AdReward adReward, int stepNum, boolean isHalfReward) {
        // Coins are half of rewardPrice scaled by 10000/1000, so rewardPrice 20 gives 100. This
        // local shadows the field, which only RewardCallback changes.
        float coinCount = (rewardPrice / 1000.0f * 1.0f * 10000.0f) * 0.5f;
        // Above 10, the name adds a second amount, round(rewardPrice/1000*800*0.5), for example 8
        // for rewardPrice 20. At 10 or below, only the coin label is used.
        if (rewardPrice > 10.0f) {
            adReward.setRewardName("金币+" + Math.round(rewardPrice / 1000.0f * 800.0f * 0.5f) + "提现券");
        } else {
            adReward.setRewardName("金币");
        }
        adReward.setRewardCount(Math.round(coinCount));
        return adReward;
    }

    @Override
    public void onAdClose() {
        super.onAdClose();
        // Show the reward dialog only once, and only after the server confirmed the reward
        if (rewardReady && !rewardGiven) {
            rewardGiven = true;
            RewardDialog.getInstance().showRewardDialog(adLoadListener.loadCallback.tabActivity.mActivity, 0, this.coinCount, 0, this.couponCount, "", "语音红包", new ResumeCallback(this));
        }
    }

    @Override
    public void onAdError(int code) {
        super.onAdError(code);
        adLoadListener.loadCallback.tabActivity.mActivity.runOnUiThread(() -> VoiceAdShowListener.this.showRequestTooFrequent());
    }

    @Override
    public void onRewardVerify(String tagId, float icpm, int stepNum, boolean isVerify) {
        super.onRewardVerify(tagId, icpm, stepNum, isVerify);
        // The sign is the md5 of tagId followed by the string form of icpm. The ticket comes from
        // the params returned with the load request.
        new HttpRequest(adLoadListener.loadCallback.tabActivity.mActivity,new RewardCallback(this)).send("https://app-api.example/api/v2/voice/index",
                "stepnum="+stepNum+"&tagid="+ tagId +"&icpm="+icpm+"&ticket="+adLoadListener.params.get("ticket")+"&sign="+AppUtils.md5(tagId+icpm));
    }
}
