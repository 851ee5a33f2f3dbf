package com.meltara.speech.voicereadsdk.ui.activity.introduce;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltara.speech.activity.BaseAudioPlayActivity;
import com.meltara.speech.adapter.PosterDelegate;
import com.meltara.speech.voicereadsdk.R;

import java.util.ArrayList;
import java.util.List;

import app.speech.util.ImageLoader;
import page.VoicePage;
import quarofen.ui.AdPageRouter;
import quarofen.ui.VoicePlayPresenter;

/**
 * Intro page that plays the ad's voice introduction over a strip of posters, then routes on.
 */
public class SpeechVoiceSloganIntroduceActivity extends BaseAudioPlayActivity {

    public RecyclerView posterList;
    public TextView countDownView;
    public TextView skipView;
    public TextView introView;
    public TextView adNameView;
    public ImageView adIconView;
    public PosterDelegate posterDelegate;
    public VoicePlayPresenter presenter;

    @Override
    public int getLayoutId() {
        return R.layout.xlx_voice_activity_slogan_introduce;
    }

    @Override
    public void initParams() {
        posterList = findViewById(R.id.xlx_voice_rv_poster);
        countDownView = findViewById(R.id.xlx_voice_tv_count_down);
        skipView = findViewById(R.id.xlx_voice_tv_skip);
        introView = findViewById(R.id.xlx_voice_tv_introduce);
        adNameView = findViewById(R.id.xlx_voice_tv_ad_name);
        adIconView = findViewById(R.id.xlx_voice_iv_ad_icon);
    }

    @Override
    public void initViews() {
        adNameView.setText(adResult.adName);
        ImageLoader.getInstance().loadImage(this, adResult.iconUrl, adIconView);
        posterDelegate = new PosterDelegate();
        posterList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        posterList.setAdapter(posterDelegate);
        if (adResult.packetImgList != null) {
            posterDelegate.setItems(new ArrayList<>(adResult.packetImgList));
        }
    }

    @Override
    public void bindPageContent() {
        presenter = new VoicePlayPresenter(posterList, countDownView, skipView, introView, adResult, posterDelegate, pageHelper);
        List<VoicePage> pages = new ArrayList<>();
        pages.add(presenter);
        pages.add(new AdPageRouter(this, this, adResult));
        lifecycle.pages = pages;
    }
}
