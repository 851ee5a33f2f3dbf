package com.meltara.speech.voicereadsdk.ui.activity;

import android.os.Bundle;
import android.widget.ImageView;

import com.meltara.speech.voicereadsdk.R;

import app.listener.ClockPopupCallback;
import app.speech.util.ImageLoader;
import request.LiveRequest;

/**
 * Clock-style landing shown as a popup over the ad's poster.
 */
public class SpeechVoiceClockPopupWindowLandingActivity extends SpeechVoiceClockLandingActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageLoader.getInstance().loadImage(this, getIntent().getStringExtra("poster_bg"), (ImageView) findViewById(R.id.xlx_voice_iv_poster));
    }

    @Override
    public int getLayoutId() {
        return R.layout.xlx_voice_activity_clock_popup_window_landing;
    }

    @Override
    public String getAdDetailKey() {
        return "single_detail";
    }

    @Override
    public void requestOverPage() {
        new LiveRequest().requestOverPage(adDetail.logId, new ClockPopupCallback(this));
    }

    public void updateView() {
        refreshView();
    }
}
