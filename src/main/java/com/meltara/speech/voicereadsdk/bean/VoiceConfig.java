package com.meltara.speech.voicereadsdk.bean;

/** The module's settings, given once by the host at its start (SpeechVoiceSdk.init). */
public class VoiceConfig {
    private String appId;
    private boolean showToast;

    public String getAppId() {
        return appId;
    }

    public boolean isShowToast() {
        return showToast;
    }

    public static class Builder {
        private final VoiceConfig config = new VoiceConfig();

        public Builder appId(String appId) {
            config.appId = appId;
            return this;
        }

        public Builder showToast(boolean showToast) {
            config.showToast = showToast;
            return this;
        }

        public VoiceConfig build() {
            return config;
        }
    }
}
