/*
 * Moves the upload picture guide from step one to step two when the step-one clip ends. It swaps
 * the visible step layouts. If a screenshot mantle guide exists, it shows its step-two text and
 * plays its step-two audio. Last, it hands the player to UploadPictureAudioEndListener.
 */
package app.listener;

import android.view.View;

import com.meltara.speech.voicereadsdk.bean.resp.ScreenshotMantleGuide;
import com.meltara.speech.voicereadsdk.media.audio.IAudioListener;
import com.meltara.speech.voicereadsdk.ui.activity.SpeechVoiceUploadPictureActivity;

public class UploadPictureStepAudioListener implements IAudioListener {
    public final SpeechVoiceUploadPictureActivity activity;

    public UploadPictureStepAudioListener(SpeechVoiceUploadPictureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void playReady() {

    }

    @Override
    public void playEnd(int code) {
        SpeechVoiceUploadPictureActivity activity = this.activity;
        activity.guideTextView.setVisibility(View.VISIBLE);
        activity.stepTwoLayout.setVisibility(View.VISIBLE);
        activity.stepTwoActionView.setVisibility(View.VISIBLE);
        activity.stepOneLayout.setVisibility(View.INVISIBLE);
        
        // 播放步骤二语音
        ScreenshotMantleGuide mantleGuide = activity.pageInfo.getScreenshotMantleGuide();
        // Without a guide the layouts still switch, but no step-two audio plays.
        if (mantleGuide != null) {
            activity.guideTextView.setText(mantleGuide.getStepTwoText());
            activity.audioPlayer.play(mantleGuide.getStepTwoAudio());
        }
        // Set after play() and replaces this listener, so the end of the step-two clip finishes
        // the guide instead of running this step again.
        activity.audioPlayer.setAudioListener(new UploadPictureAudioEndListener(activity));
    }
}
