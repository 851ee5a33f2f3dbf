package com.meltara.speech.voicereadsdk.bean;

import com.meltara.speech.voicereadsdk.bean.resp.IncreaseRewardConfig;
import com.meltara.speech.voicereadsdk.bean.resp.SingleAdDetailResult;

/** The ad of a reward task, whether it came as a single ad or as a multiple-reward ad. */
public interface IAdData {
    String getAdId();

    String getLogId();

    String getTagId();

    String getAdName();

    String getAdContent();

    String getAdUrl();

    String getPackageName();

    String getDownloadUrl();

    String getDownloadTipsText();

    String getDownloadTipsTextKeyWords();

    String getAdvertType();

    float getIcpmOne();

    float getIcpmTwo();

    boolean isMultipleReward();

    boolean isScreenshotTask();

    boolean isExpand();

    boolean isExperience();

    boolean isH5Download();

    boolean isUrlScheme();

    InstallTips getInstallTips();

    SingleAdDetailResult.GuideTip getGuideTip();

    IncreaseRewardConfig getIncreaseRewardConfig();

    SingleAdDetailResult convertSingleAdDetail();
}
