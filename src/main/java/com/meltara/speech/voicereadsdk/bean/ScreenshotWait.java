package com.meltara.speech.voicereadsdk.bean;

public class ScreenshotWait {
    public String title;
    public String tipsOne;
    public String tipsTwo;

    public String getTitle() {
        return title;
    }

    public String getTipsOne() {
        return tipsOne;
    }

    public String getTipsTwo() {
        return tipsTwo;
    }

}
