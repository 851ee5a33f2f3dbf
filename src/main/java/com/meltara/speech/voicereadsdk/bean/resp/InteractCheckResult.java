package com.meltara.speech.voicereadsdk.bean.resp;

public class InteractCheckResult {
    public int needTimes;
    public int userTimes;
    public boolean advertIsSuccess;

    public int getNeedTimes() {
        return needTimes;
    }

    public int getUserTimes() {
        return userTimes;
    }

    public boolean isAdvertIsSuccess() {
        return advertIsSuccess;
    }

}
