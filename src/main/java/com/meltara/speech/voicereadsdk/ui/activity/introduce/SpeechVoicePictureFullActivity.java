package com.meltara.speech.voicereadsdk.ui.activity.introduce;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.meltara.speech.activity.BaseAudioPlayActivity;
import com.meltara.speech.adapter.PicturePosterDelegate;
import com.meltara.speech.download.PagerHelper;
import com.meltara.speech.voicereadsdk.R;
import com.meltara.speech.voicereadsdk.ui.widget.indicator.PageIndicatorView;

import java.util.ArrayList;
import java.util.List;

import page.VoicePage;
import quarofen.ui.AdPageRouter;
import quarofen.ui.VoicePlayPresenter;

/**
 * Intro page that plays the ad's voice over full-screen pictures the user can page through.
 */
public class SpeechVoicePictureFullActivity extends BaseAudioPlayActivity {

    public RecyclerView pictureList;
    public PageIndicatorView indicatorView;
    public TextView countDownView;
    public TextView skipView;
    public PicturePosterDelegate pictureDelegate;
    public VoicePlayPresenter presenter;

    @Override
    public int getLayoutId() {
        return R.layout.xlx_voice_activity_picture_full;
    }

    @Override
    public void initParams() {
        pictureList = findViewById(R.id.xlx_voice_rv_poster);
        indicatorView = findViewById(R.id.xlx_voice_page_indicator);
        countDownView = findViewById(R.id.xlx_voice_tv_count_down);
        skipView = findViewById(R.id.xlx_voice_tv_skip);
    }

    @Override
    public void initViews() {
        pictureDelegate = new PicturePosterDelegate();
        pictureList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        pictureList.setAdapter(pictureDelegate);
        if (adResult.packetImgList != null) {
            pictureDelegate.setItems(new ArrayList<>(adResult.packetImgList));
        }
        PagerHelper.setupPager(this, pictureList, indicatorView, true);
        indicatorView.attachTo(pictureList);
    }

    @Override
    public void bindPageContent() {
        presenter = new VoicePlayPresenter(this, pictureList, countDownView, skipView, adResult, pictureDelegate, pageHelper, true);
        List<VoicePage> pages = new ArrayList<>();
        pages.add(presenter);
        pages.add(new AdPageRouter(this, this, adResult));
        lifecycle.pages = pages;
    }
}
