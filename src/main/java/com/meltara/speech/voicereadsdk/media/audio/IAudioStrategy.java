package com.meltara.speech.voicereadsdk.media.audio;

import android.content.Context;

/** Plays the ad's voice and prompt sounds (one at a time). */
public interface IAudioStrategy {
    void init(Context context);

    void setAudioListener(IAudioListener listener);

    void play(String url);

    void replay();

    void pause();

    void stop();

    void release(Context context);

    String getCurrentPlayUrl();

    /** The length of the sound playing, in ms (0 before it is ready). */
    int getDuration();

    int getCurrentPosition();
}
