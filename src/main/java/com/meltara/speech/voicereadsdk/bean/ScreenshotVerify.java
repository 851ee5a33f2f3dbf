package com.meltara.speech.voicereadsdk.bean;

public class ScreenshotVerify {
    public int errorType;

    public int getErrorType() {
        return errorType;
    }

}
