package com.meltara.speech.voicereadsdk.ui.activity.introduce;

import android.view.View;
import android.widget.TextView;

import com.meltara.speech.activity.BaseVideoActivity;
import com.meltara.speech.voicereadsdk.R;
import com.meltara.speech.voicereadsdk.bean.resp.OverPageResult;
import com.meltara.speech.voicereadsdk.component.animation.AnimationCreator;

/**
 * Intro page that plays the ad's video in the upper half of the screen, then routes on.
 */
public class SpeechVoiceVideoHalfActivity extends BaseVideoActivity {

    public TextView downloadView;

    @Override
    public int getLayoutId() {
        return R.layout.xlx_voice_activity_video_half;
    }

    @Override
    public void initParams() {
        super.initParams();
        downloadView = findViewById(R.id.xlx_voice_tv_download);
    }

    @Override
    public void initViews() {
    }

    @Override
    public AnimationCreator.AnimationDisposable createAnimation(OverPageResult result) {
        return null;
    }

    @Override
    public void updateCountDown(int time) {
        countDownView.setText(time + "s");
    }

    @Override
    public void showDownloadText(String text) {
        downloadView.setText(text);
    }

    @Override
    public void onPlayFinished() {
        countDownCloseView.setVisibility(View.VISIBLE);
    }
}
