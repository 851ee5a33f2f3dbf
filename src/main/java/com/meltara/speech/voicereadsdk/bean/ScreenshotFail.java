package com.meltara.speech.voicereadsdk.bean;

public class ScreenshotFail {
    public String title;
    public String tipsOne;
    public String tipsTwo;
    public String btn;
    public String btnWithGuide;

    public String getTitle() {
        return title;
    }

    public String getTipsOne() {
        return tipsOne;
    }

    public String getTipsTwo() {
        return tipsTwo;
    }

    public String getBtn() {
        return btn;
    }

    public String getBtnWithGuide() {
        return btnWithGuide;
    }

}
