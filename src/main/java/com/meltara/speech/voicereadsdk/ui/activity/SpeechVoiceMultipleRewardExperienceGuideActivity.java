package com.meltara.speech.voicereadsdk.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import com.meltara.speech.common.BaseVoiceActivity;
import tracking.EventTracker;
import app.listener.ExperienceGuideClickListener;
import app.listener.ExperienceGuideCloseListener;
import app.listener.ExperienceGuideTimer;
import com.meltara.speech.voicereadsdk.R;

/**
 * Guide that shows how to do the try-the-app task; it can be closed once its countdown ends.
 */
public class SpeechVoiceMultipleRewardExperienceGuideActivity extends BaseVoiceActivity {

    public boolean canExit;
    public TextView countDownView;
    public ExperienceGuideTimer timer;

    public void updateCountDown(int seconds) {
        canExit = seconds <= 0;
        countDownView.setText(seconds > 0 ? seconds + "s" : "");
    }

    public void trackEvent(String name) {
        EventTracker.track(name);
    }

    public void reportEvent(String name) {
        EventTracker.track(name);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xlx_voice_activity_multiple_reward_experience_guide);
        countDownView = findViewById(R.id.xlx_voice_tv_count_down);
        findViewById(R.id.xlx_voice_tv_confirm).setOnClickListener(new ExperienceGuideClickListener(this));
        findViewById(R.id.xlx_voice_iv_close).setOnClickListener(new ExperienceGuideCloseListener(this));
        int seconds = getIntent().getIntExtra("extra_count_down", 3);
        timer = new ExperienceGuideTimer(this, seconds * 1000L, 1000L);
        timer.start();
    }
}
