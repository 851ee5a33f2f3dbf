package com.meltara.speech.voicereadsdk.ui.activity;

import android.os.Bundle;
import android.view.ViewGroup;

import com.meltara.speech.common.BaseVoiceActivity;
import com.meltara.speech.video.MallVideoView;
import com.meltara.speech.voicereadsdk.R;
import com.meltara.speech.voicereadsdk.bean.resp.SingleAdDetailResult;
import com.meltara.speech.voicereadsdk.component.media.video.IVideoPlayer;
import com.meltara.speech.voicereadsdk.component.media.video.VideoPlayerFactory;

import app.speech.util.DebounceHandler;

/**
 * Shop-goods intro page: plays the goods' video (MallVideoView), then opens the goods landing.
 */
public class SpeechVoiceTiktokMallIntroduceActivity extends BaseVoiceActivity {

    public SingleAdDetailResult adDetail;
    public IVideoPlayer videoPlayer;
    public DebounceHandler progressTimer;
    public MallVideoView mallVideoView;
    public boolean fromReplay;
    public long positionOffset;

    public IVideoPlayer getVideoPlayer() {
        return videoPlayer;
    }

    public DebounceHandler getProgressTimer() {
        return progressTimer;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xlx_voice_activity_tiktok_mall_introduce);
        adDetail = getIntent().getParcelableExtra("data");
        fromReplay = getIntent().getBooleanExtra("EXTRA_FROM_REPLAY", false);
        videoPlayer = VideoPlayerFactory.newVideoPlayer(this);
        progressTimer = new DebounceHandler(200L);
        mallVideoView = new MallVideoView(this, null);
        ((ViewGroup) findViewById(R.id.xlx_voice_root_layout)).addView(mallVideoView);
        // the view plays the goods' video on this page's player and reads the ad it is handed
        mallVideoView.adDetail = adDetail;
        videoPlayer.setVideoTextureView(mallVideoView.textureView);
        videoPlayer.attachRatioFrameLayout(mallVideoView.ratioFrame);
        videoPlayer.setMediaUrl(adDetail.advertVideoIntroduce.getVideoUrl());
        mallVideoView.showContent();
        mallVideoView.startPlayback();
        videoPlayer.play();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 658) {
            fromReplay = true;
            recreate();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        progressTimer.cancelPending();
        videoPlayer.release();
    }
}
