package com.meltara.speech.voicereadsdk.bean.resp;

public class ClickPageExitAlter {
    public String title;
    public String message;
    public String tip;
    public String button;
    public String giveTip;

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public String getTip() {
        return tip;
    }

    public String getButton() {
        return button;
    }

    public String getGiveTip() {
        return giveTip;
    }

}
