/*
 * Tracks one shown voice ad. The SDK asks it for the reward label to display and reports
 * verification, which posts the step, tag, eCPM, ticket and an md5 sign to the server.
 * RewardResultCallback adds the server's coin and coupon amounts to the fields here and sets
 * rewarded, and the first close after that shows the reward dialog once.
 */
package com.evsanix.xclxx.view.activity;

import http.HttpRequest;

import com.evsanix.xclxx.view.dialog.RewardDialog;
import com.meltara.speech.voicereadsdk.bean.AdReward;
import com.meltara.speech.voicereadsdk.entrance.SimpleVoiceAdListener;

import app.util.AppUtils;

class RewardAdListener extends SimpleVoiceAdListener {

    /**
     * Totals that RewardResultCallback adds to on each verification; they are shown in the dialog
     * on close.
     */
    int coinReward = 0;
    float couponReward = 0;
    String message;

    boolean rewarded = false;
    final AdLoadListener loadListener;

    RewardAdListener(AdLoadListener adLoadListener) {
        this.loadListener = adLoadListener;
    }

    /**
     * 设置广告奖励信息
     * @param ecpm 广告ECPM值
     * @param adReward 广告奖励对象
     * @param stepNum 步骤编号
     * @param verify 是否验证
     * @return 广告奖励对象
     */
    @Override
    public AdReward getRewardInfo(float ecpm, AdReward adReward, int stepNum, boolean verify) {
        // Example: an ecpm of 20 gives 0.02, so 0.02*10000*0.5 = 100 coins and, since 20 > 10,
        // 0.02*800*0.5 = 8 coupons. These locals shadow the fields, which this method leaves
        // unchanged.
        float scaledEcpm = ecpm / 1000;
        
        float coinAmount = scaledEcpm * 10000 * 0.5f;
        int coinReward = Math.round(coinAmount);

        if(ecpm > 10) {
            float couponAmount = scaledEcpm * 800 * 0.5f;
            int couponReward = Math.round(couponAmount);
            adReward.setRewardName("金币+" + couponReward + "提现券");
        } else {
            adReward.setRewardName("金币");
        }
        adReward.setRewardCount(coinReward);
        
        return adReward;
    }

    /**
     * 显示广告频繁Toast
     */
    private void showFrequentAdToast() {
        AppUtils.showToast(loadListener.requestCallback.activity.mActivity,"广告请求频繁，请稍后重试");
    }

    /**
     * Keeps the dialog from showing twice if close is reported again.
     */
    private boolean closed = false;

    /**
     * 广告错误回调
     * @param error 错误码
     */
    @Override
    public void onAdError(int error) {
        super.onAdError(error);
        loadListener.requestCallback.activity.mActivity.runOnUiThread(this::showFrequentAdToast);
    }

    /**
     * 广告关闭回调
     */
    @Override
    public void onAdClose() {
        super.onAdClose();
        // If the server reply has not arrived by the time the ad closes, rewarded is still false
        // and no dialog appears.
        if(rewarded && !closed) {
            closed = true;
            RewardDialog.getInstance().showRewardDialog(loadListener.requestCallback.activity.mContext,0, coinReward, 0.0F, couponReward, "", "语音红包",new ResumeCallback(this));
        }
    }

    /**
     * 广告奖励验证回调
     * @param tagId 广告标签ID
     * @param ecpm 广告ECPM值
     * @param stepNum 步骤编号
     * @param verify 是否验证
     */
    @Override
    public void onRewardVerify(String tagId, float ecpm, int stepNum, boolean verify) {
        super.onRewardVerify(tagId, ecpm, stepNum, verify);

        // The sign is the md5 of the tag id joined with the eCPM's string form.
        new HttpRequest(loadListener.requestCallback.activity.mActivity,new RewardResultCallback(this))
                .request("https://api.example/api/v2/voice/index","stepnum="+ stepNum +"&tagid="+ tagId + "&icpm=" + ecpm + "&ticket=" + loadListener.params.get("ticket") + "&sign=" + AppUtils.md5(tagId + ecpm));
    }
}
