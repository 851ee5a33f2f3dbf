package com.meltara.speech.voicereadsdk.bean.resp;

public class SpotVoice {
    public int microphoneHoldTime;
    public boolean showNewUserGuide;
}
