package com.meltara.speech.voicereadsdk.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltara.speech.common.BaseVoiceActivity;
import com.meltara.speech.download.AdLandingHelper;
import com.meltara.speech.voicereadsdk.R;
import com.meltara.speech.voicereadsdk.bean.resp.OverPageResult;
import com.meltara.speech.voicereadsdk.bean.resp.PageConfig;
import com.meltara.speech.voicereadsdk.bean.resp.SingleAdDetailResult;

import app.listener.LandingClickListener2;
import app.listener.OverPageCallback;
import app.listener.WhiteLandingDownloadListener;
import app.speech.util.AdActivityStack;
import app.speech.util.ImageLoader;
import app.speech.util.RewardVerifier;
import request.LiveRequest;

/**
 * Landing popup on a white card: the ad's icon, name and introduction, and its action button.
 */
public class SpeechVoicePopupWhiteLandingActivity extends BaseVoiceActivity {

    public SingleAdDetailResult adDetail;
    public OverPageResult overPageResult;
    public AdLandingHelper landingHelper;
    public PageConfig pageConfig;
    public TextView actionButton;
    public View progressView;
    public View clickView;
    public WhiteLandingDownloadListener downloadListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xlx_voice_activity_popup_white_landing);
        adDetail = getIntent().getParcelableExtra("data");
        overPageResult = getIntent().getParcelableExtra("over_page_data");
        landingHelper = AdLandingHelper.getInstance(this, adDetail.adId, adDetail.logId, adDetail.packageName);
        pageConfig = getIntent().getParcelableExtra("EXTRA_PAGE_CONFIG");
        actionButton = findViewById(R.id.xlx_voice_tv_download);
        progressView = findViewById(R.id.xlx_voice_layout_progress);
        clickView = findViewById(R.id.xlx_voice_layout_ad_info);
        findViewById(R.id.xlx_voice_iv_close).setOnClickListener(v -> AdActivityStack.InstanceHolder.INSTANCE.closeAllActivities());
        clickView.setOnClickListener(new LandingClickListener2(this));
        actionButton.setOnClickListener(new LandingClickListener2(this));
        downloadListener = new WhiteLandingDownloadListener(this);
        landingHelper.addListener(downloadListener);
        initView();
        RewardVerifier.verifyReward(adDetail.tagId, adDetail.openLogId, adDetail.icpmOne, false);
        if (overPageResult == null) {
            new LiveRequest().requestOverPage(adDetail.logId, new OverPageCallback(this));
        }
    }

    /** Shows the ad (and the over page once it is there). */
    public void initView() {
        ((TextView) findViewById(R.id.xlx_voice_tv_ad_name)).setText(adDetail.adName);
        ((TextView) findViewById(R.id.xlx_voice_tv_ad_desc)).setText(
                overPageResult != null ? overPageResult.getAdIntroduce() : adDetail.adContent);
        ImageLoader.getInstance().loadImage(this, adDetail.iconUrl, (ImageView) findViewById(R.id.xlx_voice_iv_ad_icon));
        if (overPageResult != null && overPageResult.getButtonMsg() != null) {
            actionButton.setText(overPageResult.getButtonMsg());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        landingHelper.removeListener(downloadListener);
    }
}
