/*
 * Activity base that builds a voice session in initData, links it to this activity and the ad
 * result, and initializes the shared audio strategy. onDestroy releases both and clears the
 * session's links.
 */
package com.meltara.speech.base;

import com.meltara.speech.voicereadsdk.media.audio.AudioPlayManager;
import com.meltara.speech.voicereadsdk.media.audio.IAudioStrategy;
import com.meltara.speech.voicereadsdk.utils.AudioRecorder;

import voicesession.VoiceSession;

public abstract class BaseVoiceActivity extends com.meltara.speech.experience.BaseVoiceActivity {

    public VoiceSession recordState;

    public IAudioStrategy audioStrategy;

    @Override
    public void initData() {
        recordState = new VoiceSession();
        recordState.activity = this;
        recordState.adDetail = adResult;
        audioStrategy = AudioPlayManager.getAudioStrategy();
        audioStrategy.init(this);
    }

    /**
     * Back presses are swallowed: super is not called, so the key does nothing.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void onDestroy() {
        // initData must have run before this point, because recordState and audioStrategy are
        // dereferenced without null checks.
        super.onDestroy();

        audioStrategy.release(this);
        VoiceSession recordState = this.recordState;

        if(recordState.audioRecorder != null) {
            // Marks the recorder as not ready before releasing its record and dropping it.
            recordState.audioRecorder.status = AudioRecorder.RecorderStatus.STATUS_NO_READY;
            if (recordState.audioRecorder.record != null) {
                recordState.audioRecorder.record.release();
                recordState.audioRecorder.record = null;
            }
            recordState.audioRecorder = null;
        }

        if (this.recordState.activity != null) {
            this.recordState.activity = null;
        }

        if (this.recordState.callback != null) {
            this.recordState.callback = null;
        }

        if (this.recordState.adDetail != null) {
            this.recordState.adDetail = null;
        }
    }
}
