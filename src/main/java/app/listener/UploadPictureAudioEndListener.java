/*
 * Listens for the last guide clip on the upload picture page and calls onGuideFinished when it
 * ends. playEnd ignores the code, so this happens for every end code.
 */
package app.listener;

import com.meltara.speech.voicereadsdk.media.audio.IAudioListener;
import com.meltara.speech.voicereadsdk.ui.activity.SpeechVoiceUploadPictureActivity;

public class UploadPictureAudioEndListener implements IAudioListener {
    public final SpeechVoiceUploadPictureActivity activity;

    public UploadPictureAudioEndListener(SpeechVoiceUploadPictureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void playReady() {

    }

    @Override
    public void playEnd(int code) {
        activity.onGuideFinished();
    }
}
