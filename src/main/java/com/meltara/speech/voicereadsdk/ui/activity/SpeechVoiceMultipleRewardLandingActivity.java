package com.meltara.speech.voicereadsdk.ui.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltara.speech.common.BaseVoiceActivity;
import com.meltara.speech.download.AdLandingHelper;
import com.meltara.speech.voicereadsdk.R;
import com.meltara.speech.voicereadsdk.bean.req.BaseAppInfo;
import com.meltara.speech.voicereadsdk.bean.resp.OverPageResult;
import com.meltara.speech.voicereadsdk.bean.resp.SingleAdDetailResult;

import api.AdApi;
import app.listener.LandingClickListener;
import app.listener.LandingExitClickListener;
import app.speech.util.AdActivityStack;
import app.speech.util.AdClickHandler;
import app.speech.util.ImageLoader;
import app.speech.util.RewardVerifier;

/**
 * Landing page after the intro pages of an app ad: the app's card, its reward, and a button that
 * downloads or opens it.
 */
public class SpeechVoiceMultipleRewardLandingActivity extends BaseVoiceActivity {

    public SingleAdDetailResult adDetail;
    public OverPageResult overPageResult;
    public AdLandingHelper landingHelper;
    public boolean clickReported;
    public TextView actionButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xlx_voice_activity_multiple_reward_landing);
        adDetail = getIntent().getParcelableExtra("data");
        overPageResult = getIntent().getParcelableExtra("OVER_PAGE_DATA");
        landingHelper = AdLandingHelper.getInstance(this, adDetail.adId, adDetail.logId, adDetail.packageName);
        ((TextView) findViewById(R.id.xlx_voice_tv_ad_name)).setText(adDetail.adName);
        ((TextView) findViewById(R.id.xlx_voice_tv_ad_desc)).setText(adDetail.adContent);
        ImageLoader.getInstance().loadImage(this, adDetail.iconUrl, (ImageView) findViewById(R.id.xlx_voice_iv_ad_icon));
        actionButton = findViewById(R.id.xlx_voice_tv_download);
        if (overPageResult != null && overPageResult.getButtonMsg() != null) {
            actionButton.setText(overPageResult.getButtonMsg());
        }
        actionButton.setOnClickListener(new LandingClickListener(this));
        findViewById(R.id.xlx_voice_iv_back).setOnClickListener(new LandingExitClickListener(this));
        RewardVerifier.verifyReward(adDetail.tagId, adDetail.openLogId, adDetail.icpmOne, false);
    }

    /** Reports the first click on the page's button. */
    public void reportClick() {
        if (clickReported) {
            return;
        }
        clickReported = true;
        BaseAppInfo info = new BaseAppInfo();
        info.setAdId(adDetail.adId);
        info.setLogId(adDetail.logId);
        info.setTagId(adDetail.tagId);
        info.setFromPage("3");
        AdApi.reportClick(info);
    }

    /** Downloads/opens the advertised app or its landing page. */
    public void performAdAction() {
        AdClickHandler.handleDownloadClick(this, landingHelper, overPageResult, adDetail);
    }

    @Override
    public void onBackPressed() {
        AdActivityStack.InstanceHolder.INSTANCE.closeAllActivities();
    }
}
