/*
 * Landing page for an advertised product. onCreate applies the style, sets the layout and reads
 * the ad and background file from the Intent, then initViews finds the views that bindData uses.
 * bindData tracks the view, labels the buy button, and hides the back view for the configured
 * seconds before showing it and running the reward check. It also wires back to close all ad
 * activities and buy to report the click and launch the product link.
 */
package com.meltara.speech.experience;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.meltara.speech.common.BaseVoiceActivity;
import com.meltara.speech.voicereadsdk.R;
import com.meltara.speech.voicereadsdk.bean.req.BaseAppInfo;
import com.meltara.speech.voicereadsdk.bean.resp.AdvertGoodsInfo;
import com.meltara.speech.voicereadsdk.bean.resp.SingleAdDetailResult;

import tracking.EventTracker;

import app.speech.util.ActivityStyleHelper;
import app.speech.util.AdActivityStack;
import app.speech.util.AppLauncher;
import app.speech.util.RewardVerifier;
import app.speech.util.ThrottleClickListener;

import java.util.HashMap;
import java.util.Map;

import api.AdApi;

public abstract class LandingPageActivity extends BaseVoiceActivity {
    public String backgroundFile;
    public SingleAdDetailResult adResult;
    public View backView;
    public TextView buyButton;
    public TextView replayButton;

    /**
     * Created with the activity; carries the delayed showBackButton call that onDestroy cancels.
     */
    public Handler handler = new Handler();
    public Runnable closeRunnable;

    public abstract int getLayoutId();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStyleHelper.applyStyle(this);
        setContentView(getLayoutId());

        adResult = getIntent().getParcelableExtra("data");
        backgroundFile = getIntent().getStringExtra("EXTRA_BACKGROUND_FILE");

        initViews();
        bindData();
    }

    public void initViews() {
        backView = findViewById(R.id.xlx_voice_back);
        buyButton = findViewById(R.id.xlx_voice_tv_go_tiktok);
        // 再玩一次
        replayButton = findViewById(R.id.xlx_voice_tv_replay);
        // Replay ends this page with result code 658 for the activity that started it.
        replayButton.setOnClickListener(new ThrottleClickListener() {
            @Override
            public void onThrottledClick(View v) {
                EventTracker.track("shopping_replay");
                setResult(658);
                finish();
            }
        });
    }

    /**
     * Back presses do nothing, so the page is left through backView or the replay button.
     */
    @Override
    public void onBackPressed() {
    }

    public void bindData() {
        // Without an ad or its goods nothing is tracked or labelled, and only the replay button
        // has a click handler.
        if (adResult == null || adResult.advertGoods == null) return;

        AdvertGoodsInfo advertGoodsInfo = adResult.advertGoods;

        Map<String, Object> params = new HashMap<>();
        params.put("type", "7");
        params.put("landing_type", 0);
        EventTracker.track("landing_page_view", params);

        buyButton.setText(advertGoodsInfo.getBuyButton());

        // 关闭页面展示时间不为0
        int pageCloseShowTime = adResult.advertGoods.getPageCloseShowTime();
        if (pageCloseShowTime > 0) {
            closeRunnable = this::showBackButton;
            backView.setVisibility(View.GONE);
            // The delay is in seconds: 5 hides the back view for 5000 ms before showBackButton
            // reveals it and reports. A value of 0 or less reports at once and leaves the back
            // view as laid out.
            handler.postDelayed(closeRunnable, pageCloseShowTime * 1000);
        } else {
            reportAdShow();
        }

        backView.setOnClickListener(new ThrottleClickListener() {
            @Override
            public void onThrottledClick(View v) {
                EventTracker.track("landing_back_click");
                AdActivityStack.InstanceHolder.INSTANCE.closeAllActivities();
            }
        });

        buyButton.setOnClickListener(new ThrottleClickListener() {
            @Override
            public void onThrottledClick(View v) {
                EventTracker.track("shopping_click");
                //广告落地页点击上报
                BaseAppInfo appInfo = new BaseAppInfo();
                appInfo.setAdId(adResult.adId);
                appInfo.setLogId(adResult.logId);
                appInfo.setTagId(adResult.tagId);
                appInfo.setFromPage("3");
                AdApi.reportShopClick(appInfo);
                AppLauncher.launchApp(
                        LandingPageActivity.this,
                        adResult.logId,
                        adResult.advertGoods.getBuyUrlType(),
                        adResult.advertGoods.getBuyUrl(),
                        adResult.advertGoods.getPackageNames(),
                        adResult.advertGoods.getUnInstallTips());
            }
        });

        // Any Throwable from the landing page report is dropped, so a failed report does not
        // propagate out of onCreate.
        try {
            AdApi.reportLandingPage(adResult.logId, adResult.tagId);
        } catch (Throwable ignored) {

        }
    }

    private void showBackButton() {
        backView.setVisibility(View.VISIBLE);
        reportAdShow();
    }

    public void reportAdShow() {
        // Reward verification uses the tag id, open log id and icpmOne with a false flag; bindData
        // reaches it once, either at once or after the delay.
        RewardVerifier.verifyReward(adResult.tagId, adResult.openLogId, adResult.icpmOne, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing the pending runnable keeps showBackButton from running on a destroyed page.
        if (closeRunnable != null) {
            handler.removeCallbacks(closeRunnable);
        }
    }
}
