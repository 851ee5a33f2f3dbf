package com.meltara.speech.voicereadsdk.entrance;

/** The module's own listener for {@link SpeechVoiceManager#getSingleAdDetail}. */
public interface VoiceAdPluginLoadListener {
    void onAdLoadSuccess(float estimateRevenue, float estimateRevenueRatio, float realRevenue, int slotId, int frequency);

    void onAdLoadError(int errorCode, String message);
}
