package com.meltara.speech.voicereadsdk.bean;

import com.meltara.speech.voicereadsdk.bean.resp.IncreaseRewardConfig;
import com.meltara.speech.voicereadsdk.bean.resp.SingleAdDetailResult;

/** A single ad seen as the ad of a reward task. */
public class SingleAdDataProxy implements IAdData {
    public final SingleAdDetailResult adDetailResult;

    public SingleAdDataProxy(SingleAdDetailResult adDetailResult) {
        this.adDetailResult = adDetailResult;
    }

    @Override
    public String getAdId() {
        return adDetailResult.adId;
    }

    @Override
    public String getLogId() {
        return adDetailResult.logId;
    }

    @Override
    public String getTagId() {
        return adDetailResult.tagId;
    }

    @Override
    public String getAdName() {
        return adDetailResult.adName;
    }

    @Override
    public String getAdContent() {
        return adDetailResult.adContent;
    }

    @Override
    public String getAdUrl() {
        return adDetailResult.adUrl;
    }

    @Override
    public String getPackageName() {
        return adDetailResult.packageName;
    }

    @Override
    public String getDownloadUrl() {
        return adDetailResult.downloadUrl;
    }

    @Override
    public String getDownloadTipsText() {
        return adDetailResult.downloadTipsText;
    }

    @Override
    public String getDownloadTipsTextKeyWords() {
        return adDetailResult.downloadTipsTextKeyWords;
    }

    @Override
    public String getAdvertType() {
        return adDetailResult.advertType;
    }

    @Override
    public float getIcpmOne() {
        return adDetailResult.icpmOne;
    }

    @Override
    public float getIcpmTwo() {
        return adDetailResult.icpmTwo;
    }

    @Override
    public boolean isMultipleReward() {
        return adDetailResult.isMultipleReward();
    }

    @Override
    public boolean isScreenshotTask() {
        return adDetailResult.screenshotTask;
    }

    @Override
    public boolean isExpand() {
        return adDetailResult.expand;
    }

    @Override
    public boolean isExperience() {
        return adDetailResult.experience;
    }

    @Override
    public boolean isH5Download() {
        return adDetailResult.h5Download;
    }

    @Override
    public boolean isUrlScheme() {
        return adDetailResult.isUrlScheme;
    }

    @Override
    public InstallTips getInstallTips() {
        return adDetailResult.installTips;
    }

    @Override
    public SingleAdDetailResult.GuideTip getGuideTip() {
        return adDetailResult.guideTip;
    }

    @Override
    public IncreaseRewardConfig getIncreaseRewardConfig() {
        return adDetailResult.increaseRewardConfig;
    }

    @Override
    public SingleAdDetailResult convertSingleAdDetail() {
        return adDetailResult;
    }
}
