/*
 * Stand-in for the video player plug-in's view (not served by any registry): there is no player
 * here, so it keeps the play state a page sets and plays nothing; its listener is never called.
 */
package com.bytedance.sdk.dp.host.vod;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import player.PlayerListener;

public class DPPlayerView extends FrameLayout {

    private boolean playing;

    public DPPlayerView(Context context) {
        super(context);
    }

    public DPPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setVideoListener(PlayerListener listener) {
    }

    public void setUrl(String url, String key) {
    }

    public void setLooping(boolean looping) {
    }

    public boolean isPlaying() {
        return playing;
    }

    public void start() {
        playing = true;
    }

    public void pause() {
        playing = false;
    }

    public void togglePlay() {
        playing = !playing;
    }

    public void stop() {
        playing = false;
    }

    public void rewind() {
    }

    public void reset() {
        playing = false;
    }

    public void release() {
        playing = false;
    }
}
