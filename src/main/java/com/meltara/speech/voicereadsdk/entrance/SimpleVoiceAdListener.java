package com.meltara.speech.voicereadsdk.entrance;

import com.meltara.speech.voicereadsdk.bean.AdReward;

/** A {@link VoiceAdListener} that does nothing; the host overrides what it needs. */
public class SimpleVoiceAdListener implements VoiceAdListener {
    @Override
    public void onAdShow() {
    }

    @Override
    public void onAdClose() {
    }

    @Override
    public void onAdError(int errorCode) {
    }

    @Override
    public void onRewardVerify(String tagId, float ecpm, int stepNum, boolean isMultipleReward) {
    }

    @Override
    public AdReward getRewardInfo(float ecpm, AdReward adReward, int stepNum, boolean isMultipleReward) {
        return adReward;
    }
}
