package com.meltara.speech.voicereadsdk.entrance;

import com.meltara.speech.voicereadsdk.bean.AdReward;

/** What the module tells the host about the ad it shows. */
public interface VoiceAdListener {
    void onAdShow();

    void onAdClose();

    void onAdError(int errorCode);

    /** The user earned the reward of step {@code stepNum}; {@code tagId} is the ad's tag id. */
    void onRewardVerify(String tagId, float ecpm, int stepNum, boolean isMultipleReward);

    /** Lets the host rename and re-amount the reward the pages show. */
    AdReward getRewardInfo(float ecpm, AdReward adReward, int stepNum, boolean isMultipleReward);
}
