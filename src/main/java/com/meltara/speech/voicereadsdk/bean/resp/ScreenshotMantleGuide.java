package com.meltara.speech.voicereadsdk.bean.resp;

public class ScreenshotMantleGuide {
    public String stepTwoText;
    public String stepTwoAudio;

    public String getStepTwoText() {
        return stepTwoText;
    }

    public String getStepTwoAudio() {
        return stepTwoAudio;
    }

}
