package com.meltara.speech.voicereadsdk.ui.activity.introduce;

import com.meltara.speech.voicereadsdk.R;

/**
 * Intro page that plays the ad's video in the upper half of the screen, then routes on.
 */
public class SpeechVoiceVideoHalfActivity extends SpeechVoiceVideoFullActivity {

    @Override
    public int getLayoutId() {
        return R.layout.xlx_voice_activity_video_half;
    }
}
