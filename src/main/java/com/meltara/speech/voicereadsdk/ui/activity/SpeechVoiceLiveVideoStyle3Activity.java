package com.meltara.speech.voicereadsdk.ui.activity;

import com.meltara.speech.experience.LiveVideoActivity;
import com.meltara.speech.voicereadsdk.R;

/**
 * Live-stream ad page, plain style (the live video with comments, likes and the download button).
 */
public class SpeechVoiceLiveVideoStyle3Activity extends LiveVideoActivity {

    @Override
    public int getLayoutId() {
        return R.layout.xlx_voice_activity_live_video_style3;
    }
}
