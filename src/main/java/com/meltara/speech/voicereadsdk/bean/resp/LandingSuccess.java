package com.meltara.speech.voicereadsdk.bean.resp;

public class LandingSuccess {
    public int giveReadingReward;

    public int getGiveReadingReward() {
        return giveReadingReward;
    }

}
