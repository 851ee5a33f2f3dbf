package com.meltara.speech.voicereadsdk.ui.activity.introduce;

import com.meltara.speech.voicereadsdk.R;

/**
 * Full-screen intro page: the ad's voice introduction over full-size posters, then routes on.
 */
public class SpeechVoiceSoundFullActivity extends SpeechVoiceSloganIntroduceActivity {

    @Override
    public int getLayoutId() {
        return R.layout.xlx_voice_activity_sound_full;
    }
}
