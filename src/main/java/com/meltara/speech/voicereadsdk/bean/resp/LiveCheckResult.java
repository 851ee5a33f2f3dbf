package com.meltara.speech.voicereadsdk.bean.resp;

public class LiveCheckResult {
    public boolean result;
    public int needSecond;
    public int showPopup;

    public boolean isResult() {
        return result;
    }

    public int getNeedSecond() {
        return needSecond;
    }

    public int getShowPopup() {
        return showPopup;
    }

}
