package com.meltara.speech.voicereadsdk.bean;

public class MatchContentResultBean {
    public int isVoiceCorrect;
    public String audio;
}
