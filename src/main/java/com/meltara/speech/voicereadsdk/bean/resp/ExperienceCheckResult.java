package com.meltara.speech.voicereadsdk.bean.resp;

public class ExperienceCheckResult {
    public boolean result;
    public int needSecond;
    public int tipsSecond;
    public int autoEjectLayerType;

    public boolean isResult() {
        return result;
    }

    public int getNeedSecond() {
        return needSecond;
    }

    public int getTipsSecond() {
        return tipsSecond;
    }

    public int getAutoEjectLayerType() {
        return autoEjectLayerType;
    }

}
