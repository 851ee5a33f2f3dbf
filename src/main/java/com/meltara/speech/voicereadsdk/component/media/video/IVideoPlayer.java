package com.meltara.speech.voicereadsdk.component.media.video;

import android.view.SurfaceHolder;
import android.view.TextureView;
import android.widget.FrameLayout;

import com.meltara.speech.voicereadsdk.media.audio.IAudioListener;

/** Plays the ad's video (or live stream) on a surface. */
public interface IVideoPlayer {
    void setMediaUrl(String url);

    void prepare();

    void play();

    void pause();

    void restart();

    void release();

    void setRepeatMode(int repeatMode);

    void setDeviceMuted(boolean muted);

    boolean isMute();

    long getCurrentPosition();

    long getDuration();

    void setAudioListener(IAudioListener listener);

    void attachSurface(SurfaceHolder holder);

    void detachSurface(SurfaceHolder holder);

    void setVideoTextureView(TextureView textureView);

    /** The frame that keeps the video's aspect ratio once its size is known. */
    void attachRatioFrameLayout(FrameLayout frameLayout);
}
