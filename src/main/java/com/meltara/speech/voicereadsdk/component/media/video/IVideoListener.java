package com.meltara.speech.voicereadsdk.component.media.video;

import com.meltara.speech.voicereadsdk.media.audio.IAudioListener;

/** What a video player tells: ready, ended, and waiting for data. */
public interface IVideoListener extends IAudioListener {
    void onPlayBuffering();
}
