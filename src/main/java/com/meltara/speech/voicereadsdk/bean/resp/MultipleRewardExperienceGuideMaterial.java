package com.meltara.speech.voicereadsdk.bean.resp;

public class MultipleRewardExperienceGuideMaterial {
    public String materialType;
    public String materialSrc;

    public String getMaterialType() {
        return materialType;
    }

    public String getMaterialSrc() {
        return materialSrc;
    }

}
