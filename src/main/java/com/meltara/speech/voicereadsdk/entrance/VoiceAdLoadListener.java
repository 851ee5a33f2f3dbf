package com.meltara.speech.voicereadsdk.entrance;

/** The host's listener for {@link SpeechVoiceManager#loadVoiceAd}. */
public interface VoiceAdLoadListener {
    void onAdLoadSuccess(float ecpm, int deliveryType, int seatId);

    void onAdLoadError(int errorCode, String message);
}
