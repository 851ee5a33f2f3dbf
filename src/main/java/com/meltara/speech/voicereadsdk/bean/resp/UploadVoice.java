package com.meltara.speech.voicereadsdk.bean.resp;

public class UploadVoice {
    public String voiceContent;

    public String getVoiceContent() {
        return voiceContent;
    }

}
