package com.meltara.speech.voicereadsdk.media.audio;

/** What an audio (or video) player tells about the sound it plays. */
public interface IAudioListener {
    void playReady();

    /** Playing ended: 0 when played to its end, otherwise the failure's code. */
    void playEnd(int code);
}
