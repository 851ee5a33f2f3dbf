package com.meltara.speech.voicereadsdk.bean;

/** The reward shown to the user for one ad step; the host may rename and re-amount it (VoiceAdListener.getRewardInfo). */
public class AdReward {
    public float icpm;
    public String rewardName;
    public int rewardCount;

    public float getIcpm() {
        return icpm;
    }

    public String getRewardName() {
        return rewardName;
    }

    public void setRewardName(String rewardName) {
        this.rewardName = rewardName;
    }

    public int getRewardCount() {
        return rewardCount;
    }

    public void setRewardCount(int rewardCount) {
        this.rewardCount = rewardCount;
    }

    public AdReward() {
    }

    public AdReward(float icpm, String rewardName, int rewardCount) {
        this.icpm = icpm;
        this.rewardName = rewardName;
        this.rewardCount = rewardCount;
    }

    public String getFormatRewardCount() {
        return String.valueOf(rewardCount);
    }

    /** The count and the name together, as the pages show it ("500金币"). */
    public String getRewardInfo() {
        return getFormatRewardCount() + (rewardName == null ? "" : rewardName);
    }
}
