package com.meltara.speech.voicereadsdk.bean.resp;

public class BrowseCheckResult {
    public boolean result;

    public boolean isResult() {
        return result;
    }

}
