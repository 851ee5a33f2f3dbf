package com.meltara.speech.voicereadsdk.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltara.speech.common.BaseVoiceActivity;
import com.meltara.speech.download.AdLandingHelper;
import com.meltara.speech.voicereadsdk.R;
import com.meltara.speech.voicereadsdk.component.animation.AnimationCreator;
import com.meltara.speech.voicereadsdk.bean.resp.ExperienceAdvertPageInfo;
import com.meltara.speech.voicereadsdk.bean.resp.SingleAdDetailResult;

import app.listener.AppInfoDownloadHelper;
import app.speech.util.ImageLoader;
import app.speech.util.RewardVerifier;

/**
 * Shows the advertised app's details (name, icon, description) before its download starts.
 */
public class SpeechVoiceAppInfoActivity extends BaseVoiceActivity {

    public SingleAdDetailResult adDetail;
    public ExperienceAdvertPageInfo pageInfo;
    public boolean finishAfterDownload;
    public View downloadHintView;
    public AnimationCreator.AnimationDisposable guideAnimation;
    public TextView downloadButton;
    public AdLandingHelper landingHelper;
    public AppInfoDownloadHelper downloadListener;

    public static void start(Context context, SingleAdDetailResult detail, boolean finishAfterDownload) {
        start(context, detail, null, finishAfterDownload);
    }

    public static void start(Context context, SingleAdDetailResult detail, ExperienceAdvertPageInfo pageInfo, boolean finishAfterDownload) {
        Intent intent = new Intent(context, SpeechVoiceAppInfoActivity.class);
        intent.putExtra("data", detail);
        intent.putExtra("EXTRA_ADVERT_PAGE_INFO", pageInfo);
        intent.putExtra("finish_after_download", finishAfterDownload);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xlx_voice_activity_app_info);
        adDetail = getIntent().getParcelableExtra("data");
        pageInfo = getIntent().getParcelableExtra("EXTRA_ADVERT_PAGE_INFO");
        finishAfterDownload = getIntent().getBooleanExtra("finish_after_download", false);
        ImageView iconView = findViewById(R.id.xlx_voice_iv_ad_icon);
        ((TextView) findViewById(R.id.xlx_voice_tv_ad_name)).setText(adDetail.adName);
        ((TextView) findViewById(R.id.xlx_voice_tv_ad_desc)).setText(adDetail.adContent);
        ImageLoader.getInstance().loadImage(this, adDetail.iconUrl, iconView);
        downloadHintView = findViewById(R.id.xlx_voice_tv_download_hint);
        downloadButton = findViewById(R.id.xlx_voice_tv_download);
        landingHelper = AdLandingHelper.getInstance(this, adDetail.adId, adDetail.logId, adDetail.packageName);
        // the download button is the progress bar under this text: its listener starts the download and shows progress
        downloadListener = new AppInfoDownloadHelper(this, landingHelper, findViewById(R.id.xlx_voice_pb_download), downloadButton, adDetail);
        landingHelper.addListener(downloadListener);
        RewardVerifier.verifyReward(adDetail.tagId, adDetail.openLogId, adDetail.icpmOne, false);
        findViewById(R.id.xlx_voice_iv_back).setOnClickListener(v -> finish());
        findViewById(R.id.xlx_voice_tv_permission).setOnClickListener(v -> {
            Intent intent = new Intent(this, SpeechVoiceAppPermissionActivity.class);
            intent.putExtra("data", adDetail);
            startActivity(intent);
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        landingHelper.removeListener(downloadListener);
    }
}
