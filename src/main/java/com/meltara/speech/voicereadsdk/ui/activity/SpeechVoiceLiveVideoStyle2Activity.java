package com.meltara.speech.voicereadsdk.ui.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.meltara.speech.experience.LiveVideoActivity;
import com.meltara.speech.voicereadsdk.R;

/**
 * Live-stream ad page whose header counts the reward up.
 */
public class SpeechVoiceLiveVideoStyle2Activity extends LiveVideoActivity {

    public TextView countTextView;
    public int rewardCount;

    @Override
    public int getLayoutId() {
        return R.layout.xlx_voice_activity_live_video_style2;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        countTextView = findViewById(R.id.xlx_voice_tv_reward_count);
    }
}
