package com.meltara.speech.voicereadsdk.bean.resp;

public class OverPageRewardList {
    public String message;
    public String button;

    public String getMessage() {
        return message;
    }

    public String getButton() {
        return button;
    }

}
