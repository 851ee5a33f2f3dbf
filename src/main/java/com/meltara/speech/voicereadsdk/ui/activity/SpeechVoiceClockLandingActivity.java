package com.meltara.speech.voicereadsdk.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltara.speech.adapter.ClockKeywordDelegate;
import com.meltara.speech.adapter.ClockProgressDelegate;
import com.meltara.speech.common.BaseVoiceActivity;
import com.meltara.speech.download.AdLandingHelper;
import com.meltara.speech.voicereadsdk.R;
import com.meltara.speech.voicereadsdk.bean.resp.OverPageResult;
import com.meltara.speech.voicereadsdk.bean.resp.SingleAdDetailResult;

import java.util.ArrayList;
import java.util.List;

import app.speech.util.AdActivityStack;
import app.speech.util.AdClickHandler;
import app.listener.ClockLandingCallback;
import app.speech.util.ImageLoader;
import app.speech.util.RewardVerifier;
import request.LiveRequest;

/**
 * Clock-style landing page: the reward's keywords flip like a clock over the ad's card.
 */
public class SpeechVoiceClockLandingActivity extends BaseVoiceActivity {

    public SingleAdDetailResult adDetail;
    public OverPageResult overPageResult;
    public RecyclerView keywordList;
    public ClockKeywordDelegate keywordDelegate;
    public ClockProgressDelegate progressDelegate = new ClockProgressDelegate();
    public TextView actionButton;
    public AdLandingHelper landingHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        adDetail = getIntent().getParcelableExtra(getAdDetailKey());
        overPageResult = getIntent().getParcelableExtra("data");
        landingHelper = AdLandingHelper.getInstance(this, adDetail.adId, adDetail.logId, adDetail.packageName);
        keywordList = findViewById(R.id.xlx_voice_rv_keyword);
        keywordList.setLayoutManager(new LinearLayoutManager(this));
        keywordDelegate = new ClockKeywordDelegate();
        keywordList.setAdapter(keywordDelegate);
        RecyclerView progressList = findViewById(R.id.xlx_voice_rv_progress);
        progressList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        progressList.setAdapter(progressDelegate);
        actionButton = findViewById(R.id.xlx_voice_tv_download);
        actionButton.setOnClickListener(v -> AdClickHandler.handleDownloadClick(this, landingHelper, overPageResult, adDetail));
        findViewById(R.id.xlx_voice_iv_close).setOnClickListener(v -> AdActivityStack.InstanceHolder.INSTANCE.closeAllActivities());
        refreshView();
        RewardVerifier.verifyReward(adDetail.tagId, adDetail.openLogId, adDetail.icpmOne, false);
        if (overPageResult == null) {
            requestOverPage();
        }
    }

    public int getLayoutId() {
        return R.layout.xlx_voice_activity_clock_landing;
    }

    /** The extra the page router puts the ad under. */
    public String getAdDetailKey() {
        return "ad_detail";
    }

    public void requestOverPage() {
        new LiveRequest().requestOverPage(adDetail.logId, new ClockLandingCallback(this));
    }

    /** Shows the ad and, once it is there, the over page's texts and reward steps. */
    public void refreshView() {
        ((TextView) findViewById(R.id.xlx_voice_tv_ad_name)).setText(adDetail.adName);
        ImageLoader.getInstance().loadImage(this, adDetail.iconUrl, (ImageView) findViewById(R.id.xlx_voice_iv_ad_icon));
        List<Object> keywords = new ArrayList<>();
        if (overPageResult != null) {
            if (overPageResult.getText() != null) {
                keywords.add(overPageResult.getText());
            }
            actionButton.setText(overPageResult.getButtonMsg());
            progressDelegate.setItems(overPageResult.getRewardList());
        }
        keywords.add(adDetail.adName);
        keywordDelegate.setItems(keywords);
    }
}
