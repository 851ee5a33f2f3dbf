package com.meltara.speech.voicereadsdk.bean.resp;

import com.meltara.speech.voicereadsdk.bean.AdReward;
import com.meltara.speech.voicereadsdk.bean.JsonParcelable;
import java.util.HashMap;

public class MultipleRewardAdResult extends JsonParcelable {
    public static final Creator<MultipleRewardAdResult> CREATOR = new JsonParcelable.JsonCreator<>(MultipleRewardAdResult.class);

    public String tagId;
    public String adName;
    public String adTitle;
    public String iconUrl;
    public String btnText;
    public String btnGiveUpText;
    public String tipsThree;
    public float icpmOne;
    public float icpmTwo;
    public int advertType;
    public int taskType;
    public boolean multipleReward;
    public HashMap<Float,AdReward> rewardMap;
    public IncreaseRewardConfig increaseRewardConfig;
    public SingleAdDetailResult adDetail;
    public int closeTimes;
    public int closeMaxTimes;
    public String closeTips;

    public String getTagId() {
        return tagId;
    }

    public String getAdName() {
        return adName;
    }

    public String getAdTitle() {
        return adTitle;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getBtnText() {
        return btnText;
    }

    public String getBtnGiveUpText() {
        return btnGiveUpText;
    }

    public String getTipsThree() {
        return tipsThree;
    }

    public float getIcpmOne() {
        return icpmOne;
    }

    public float getIcpmTwo() {
        return icpmTwo;
    }

    public int getAdvertType() {
        return advertType;
    }

    public int getTaskType() {
        return taskType;
    }

    public HashMap<Float,AdReward> getRewardMap() {
        return rewardMap;
    }

    public IncreaseRewardConfig getIncreaseRewardConfig() {
        return increaseRewardConfig;
    }

    public SingleAdDetailResult getAdDetail() {
        return adDetail;
    }

    public boolean isMultipleReward() {
        return multipleReward;
    }

    public int getCloseTimes() {
        return closeTimes;
    }

    public int getCloseMaxTimes() {
        return closeMaxTimes;
    }

    public String getCloseTips() {
        return closeTips;
    }
}
