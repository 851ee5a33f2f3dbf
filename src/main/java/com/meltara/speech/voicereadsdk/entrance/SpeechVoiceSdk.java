package com.meltara.speech.voicereadsdk.entrance;

import android.content.Context;

import com.meltara.speech.voicereadsdk.bean.VoiceConfig;

/** The module's entry: the host sets it up once at its start and asks it for the ad manager. */
public class SpeechVoiceSdk {
    private SpeechVoiceSdk() {
    }

    public static void init(Context context, VoiceConfig config) {
        SpeechVoiceManager.getVoiceManager().init(context, config);
    }

    public static SpeechVoiceManager getAdManger() {
        return SpeechVoiceManager.getVoiceManager();
    }
}
