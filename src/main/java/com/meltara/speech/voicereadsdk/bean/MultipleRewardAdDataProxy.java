package com.meltara.speech.voicereadsdk.bean;

import com.meltara.speech.voicereadsdk.bean.resp.IncreaseRewardConfig;
import com.meltara.speech.voicereadsdk.bean.resp.MultipleRewardAdResult;
import com.meltara.speech.voicereadsdk.bean.resp.SingleAdDetailResult;

/** A multiple-reward ad seen as the ad of a reward task. */
public class MultipleRewardAdDataProxy implements IAdData {
    public final MultipleRewardAdResult multipleRewardAdResult;
    /** The ad that the multiple-reward task is about. */
    public final SingleAdDetailResult adDetail;

    public MultipleRewardAdDataProxy(MultipleRewardAdResult result) {
        this.multipleRewardAdResult = result;
        this.adDetail = result.adDetail != null ? result.adDetail : new SingleAdDetailResult();
    }

    @Override
    public String getAdId() {
        return adDetail.adId;
    }

    @Override
    public String getLogId() {
        return adDetail.logId;
    }

    @Override
    public String getTagId() {
        return multipleRewardAdResult.tagId;
    }

    @Override
    public String getAdName() {
        return multipleRewardAdResult.adName;
    }

    @Override
    public String getAdContent() {
        return adDetail.adContent;
    }

    @Override
    public String getAdUrl() {
        return adDetail.adUrl;
    }

    @Override
    public String getPackageName() {
        return adDetail.packageName;
    }

    @Override
    public String getDownloadUrl() {
        return adDetail.downloadUrl;
    }

    @Override
    public String getDownloadTipsText() {
        return adDetail.downloadTipsText;
    }

    @Override
    public String getDownloadTipsTextKeyWords() {
        return adDetail.downloadTipsTextKeyWords;
    }

    @Override
    public String getAdvertType() {
        return String.valueOf(multipleRewardAdResult.advertType);
    }

    @Override
    public float getIcpmOne() {
        return multipleRewardAdResult.icpmOne;
    }

    @Override
    public float getIcpmTwo() {
        return multipleRewardAdResult.icpmTwo;
    }

    @Override
    public boolean isMultipleReward() {
        return multipleRewardAdResult.isMultipleReward();
    }

    @Override
    public boolean isScreenshotTask() {
        return adDetail.screenshotTask;
    }

    @Override
    public boolean isExpand() {
        return adDetail.expand;
    }

    @Override
    public boolean isExperience() {
        // the task the user left and goes on with: a continued (keepexperience) one, not an experience ad
        return false;
    }

    @Override
    public boolean isH5Download() {
        return adDetail.h5Download;
    }

    @Override
    public boolean isUrlScheme() {
        return adDetail.isUrlScheme;
    }

    @Override
    public InstallTips getInstallTips() {
        return adDetail.installTips;
    }

    @Override
    public SingleAdDetailResult.GuideTip getGuideTip() {
        return adDetail.guideTip;
    }

    @Override
    public IncreaseRewardConfig getIncreaseRewardConfig() {
        return multipleRewardAdResult.increaseRewardConfig;
    }

    @Override
    public SingleAdDetailResult convertSingleAdDetail() {
        return adDetail;
    }
}
