package com.meltara.speech.voicereadsdk.bean;

import com.meltara.speech.voicereadsdk.bean.resp.IncreaseRewardConfig;
import com.meltara.speech.voicereadsdk.bean.resp.SingleAdDetailResult;

/** A single ad seen as the ad of a reward task. */
public class SingleAdDataProxy implements IAdData {
    public final SingleAdDetailResult adDetail;

    public SingleAdDataProxy(SingleAdDetailResult adDetail) {
        this.adDetail = adDetail;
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
        return adDetail.tagId;
    }

    @Override
    public String getAdName() {
        return adDetail.adName;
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
        return adDetail.advertType;
    }

    @Override
    public float getIcpmOne() {
        return adDetail.icpmOne;
    }

    @Override
    public float getIcpmTwo() {
        return adDetail.icpmTwo;
    }

    @Override
    public boolean isMultipleReward() {
        return adDetail.isMultipleReward();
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
        return adDetail.experience;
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
        return adDetail.increaseRewardConfig;
    }

    @Override
    public SingleAdDetailResult convertSingleAdDetail() {
        return adDetail;
    }
}
