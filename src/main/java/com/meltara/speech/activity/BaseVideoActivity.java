/*
 * Base for video ad pages. initParams finds the views. initData builds the player and the download
 * helper with its listener. initListeners fills in the app details, wires the mute box and starts
 * lifecycle with a video page followed by a router page. onAfterCreate attaches the player to the
 * surface and the ratio frame. onDestroy undoes this shared state: it removes the listener,
 * disposes any animation, and detaches and releases the player.
 */
package com.meltara.speech.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.SurfaceView;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltara.speech.download.AdLandingHelper;
import com.meltara.speech.voicereadsdk.R;
import com.meltara.speech.voicereadsdk.bean.resp.OverPageResult;
import com.meltara.speech.voicereadsdk.component.animation.AnimationCreator;
import com.meltara.speech.voicereadsdk.component.media.video.IVideoPlayer;
import com.meltara.speech.voicereadsdk.component.media.video.VideoPlayerFactory;
import com.meltara.speech.voicereadsdk.ui.widget.AspectRatioFrameLayout;

import java.util.ArrayList;
import java.util.Collections;

import callback.VideoDownloadListener;
import page.VoicePage;
import quarofen.ui.AdPageRouter;
import tracking.EventTracker;
import app.speech.util.ActivityStyleHelper;
import app.speech.util.AdActivityStack;
import app.speech.util.ImageLoader;
import video.VideoPlayPage;

public abstract class BaseVideoActivity extends BaseOverPageActivity {

    public IVideoPlayer videoPlayer;
    public ImageView appIconView;
    public TextView appNameView;
    public TextView appDescView;
    public SurfaceView playerSurface;
    public AspectRatioFrameLayout ratioFrameLayout;
    public CheckBox muteCheckBox;
    public TextView countDownView;
    public TextView countDownCloseView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        ActivityStyleHelper.applyStyle(this);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // The helper comes from getInstance and is keyed by ad, so the listener holding this
        // activity is removed rather than left attached to it.
        adController.removeListener(playListener);
        // animationDisposable is set only once showOverPage has run, so it may still be null when
        // the page closes first.
        if (animationDisposable != null) {
            animationDisposable.dispose();
        }
        // The surface holder is detached before the player is released.
        videoPlayer.detachSurface(playerSurface.getHolder());
        videoPlayer.release();
    }

    @Override
    public void initData() {
        videoPlayer = VideoPlayerFactory.newVideoPlayer(this);
        // With no video URL there is nothing to play, so every activity on the ad stack is closed;
        // the rest of initData still runs.
        if (!TextUtils.isEmpty(adResult.advertVideoIntroduce.getVideoUrl())) {
            videoPlayer.setMediaUrl(adResult.advertVideoIntroduce.getVideoUrl());
        } else {
            AdActivityStack.InstanceHolder.INSTANCE.closeAllActivities();
        }
        adController = AdLandingHelper.getInstance(this, adResult.adId, adResult.logId, adResult.packageName);
        playListener = new VideoDownloadListener(this);
        adController.addListener(playListener);
    }

    @Override
    public void initListeners() {
        // Super runs first so the over page is requested or shown before the views are filled.
        super.initListeners();

        appNameView.setText(adResult.adName);
        appDescView.setText(adResult.adContent);
        ImageLoader.getInstance().loadImage(this, adResult.iconUrl, appIconView);
        showDownloadText(adResult.landingBackShow.downloadText);

        muteCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                videoPlayer.setDeviceMuted(isChecked);
                // Reports control_type 0 when the box mutes the player and 1 when it unmutes it.
                EventTracker.trackEvent("voice_control_click", Collections.singletonMap("control_type", isChecked ? 0 : 1));
            }
        });

        // When voicePlayTips is absent, both tip texts fall back to empty strings rather than
        // null.
        String tips = adResult.voicePlayTips != null ? adResult.voicePlayTips.getTips() : "";
        String tipsBold = adResult.voicePlayTips != null ? adResult.voicePlayTips.getTipsBold() : "";

        // playProgress takes playFirstShowCloseTime and closeBtnShowTime takes playFirstShowClose.
        // VideoPlayPage receives them in the order closeBtnShowTime, playProgress.
        int playProgress = adResult.playFirstShowCloseTime ;
        int closeBtnShowTime = adResult.playFirstShowClose ;

        // The video page is first and the router page second. The list is assigned to
        // lifecycle.pages before start runs so that start sees both pages.
        ArrayList<VoicePage> pageList = new ArrayList<>();
        pageList.add(new VideoPlayPage(
                this,
                adResult,
                countDownView,
                countDownCloseView,
                muteCheckBox,
                tips,
                tipsBold,
                closeBtnShowTime,
                playProgress,
                videoPlayer,
                adResult.advertVideoIntroduce.getShowType()
        ));
        pageList.add(new AdPageRouter(this, this, adResult));
        lifecycle.pages = pageList;
        lifecycle.start();


    }

    @Override
    public void onAfterCreate() {
        // Binds the player to the surface holder and ratio frame looked up in initParams.
        videoPlayer.attachSurface(playerSurface.getHolder());
        videoPlayer.attachRatioFrameLayout(ratioFrameLayout);
    }

    @Override
    public void initParams() {
        appIconView = (ImageView) findViewById(R.id.xlx_voice_bottom_app_icon);
        appNameView = (TextView) findViewById(R.id.xlx_voice_tv_bottom_app_name);
        appDescView = (TextView) findViewById(R.id.xlx_voice_tv_bottom_app_desc);
        playerSurface = (SurfaceView) findViewById(R.id.xlx_voice_player_view);
        ratioFrameLayout = (AspectRatioFrameLayout) findViewById(R.id.xlx_voice_ratio_frame);
        muteCheckBox = (CheckBox) findViewById(R.id.xlx_voice_cb_mute);
        countDownView = (TextView) findViewById(R.id.xlx_voice_tv_count_down);
        countDownCloseView = (TextView) findViewById(R.id.xlx_voice_tv_count_down_close);
    }

    @Override
    public void showOverPage(OverPageResult result) {
        // The disposable is kept so onDestroy can stop the animation.
        animationDisposable = createAnimation(result);
    }

    public abstract AnimationCreator.AnimationDisposable createAnimation(OverPageResult result);

    public abstract void updateCountDown(int time);

    /**
     * Receives adResult.landingBackShow.downloadText from initListeners.
     */
    public abstract void showDownloadText(String text);

    public AdLandingHelper adController;
    public AdLandingHelper.LiveTaskListener playListener;
    public AnimationCreator.AnimationDisposable animationDisposable;

    public abstract void onPlayFinished();
}
