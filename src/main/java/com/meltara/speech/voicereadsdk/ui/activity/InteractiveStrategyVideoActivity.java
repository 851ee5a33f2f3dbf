package com.meltara.speech.voicereadsdk.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import com.meltara.speech.common.BaseVoiceActivity;
import android.widget.VideoView;
import com.meltara.speech.voicereadsdk.R;

/**
 * Plays the video that shows how the interactive (lucky-draw) task is done.
 */
public class InteractiveStrategyVideoActivity extends BaseVoiceActivity {

    public static final int START_MODE = 1;
    public View animationView;
    public VideoView videoView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xlx_voice_activity_interactive_strategy_video);
        animationView = findViewById(R.id.xlx_voice_iv_animation);
        videoView = findViewById(R.id.xlx_voice_video_view);
        videoView.setVideoPath(getIntent().getStringExtra("VIDEO_URL"));
        videoView.setOnCompletionListener(mp -> finish());
        findViewById(R.id.xlx_voice_iv_close).setOnClickListener(v -> finish());
        videoView.start();
    }
}
