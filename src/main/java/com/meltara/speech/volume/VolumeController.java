/*
 * Reads and sets the music stream volume through the activity's AudioManager; setVolumeRatio only
 * ever raises the volume. onReceive does nothing.
 */
package com.meltara.speech.volume;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

public class VolumeController extends BroadcastReceiver {

    public final Activity activity;

    public VolumeController(Activity activity) {
        this.activity = activity;
    }

    public AudioManager getAudioManager() {
        // Looked up on each call rather than cached.
        return (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * The ratio is a fraction of the maximum: max 15 and ratio 0.6 give 9, so a volume of 5 is
     * raised to 9 and 10 is left alone. Flags 0 means no system volume panel is shown.
     */
    public void setVolumeRatio(float volumeRatio) {
        // 仅在当前音量低于目标音量时调高
        int volume = (int) (getMaxVolume() * volumeRatio);
        if (getVolume() < volume) {
            getAudioManager().setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
        }
    }

    public void setVolume(int volume) {
        getAudioManager().setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
    }

    public int getVolume() {
        return getAudioManager().getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    public int getMaxVolume() {
        return getAudioManager().getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
