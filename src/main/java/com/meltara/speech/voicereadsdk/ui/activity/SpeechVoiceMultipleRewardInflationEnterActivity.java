/*
 * Shows the reward screen for a voice-read ad, built from either a single-ad result or a
 * multiple-reward result carried in the launching intent. onCreate picks the source, resolves the
 * reward, reports the show once per fresh creation, binds the views, plays a drop-in animation and
 * requests the experience page. When the increase-reward config is active, a countdown runs
 * against a deadline on the elapsedRealtime clock. onSaveInstanceState keeps that deadline across
 * recreation, and jumpToSingleActivity forwards it to the next screen. getCurrentReward recomputes
 * the boosted reward from whichever result is present.
 */
package com.meltara.speech.voicereadsdk.ui.activity;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.view.animation.BounceInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltara.speech.common.BaseVoiceActivity;
import com.meltara.speech.voicereadsdk.R;
import com.meltara.speech.voicereadsdk.bean.AdReward;
import com.meltara.speech.voicereadsdk.bean.resp.ExperienceAdvertPageInfo;
import com.meltara.speech.voicereadsdk.bean.resp.IncreaseRewardConfig;
import com.meltara.speech.voicereadsdk.bean.resp.MultipleRewardAdResult;
import com.meltara.speech.voicereadsdk.bean.resp.SingleAdDetailResult;
import com.meltara.speech.voicereadsdk.component.AutoSizeCanceler;
import com.meltara.speech.voicereadsdk.component.RewardConverter;
import com.meltara.speech.voicereadsdk.component.animation.AnimationCreator;
import com.meltara.speech.voicereadsdk.entrance.SpeechVoiceSdk;
import com.meltara.speech.voicereadsdk.media.audio.AudioPlayManager;
import com.meltara.speech.voicereadsdk.media.audio.IAudioStrategy;
import com.meltara.speech.voicereadsdk.ui.widget.XzVoiceRoundImageView;

import java.util.HashMap;

import app.listener.AdResultCallback;
import app.listener.InflationEnterClickListener;
import app.listener.InflationPageClickListener;
import app.listener.GiveUpClickListener;
import app.listener.RewardInflationFadeInListener;

import app.speech.util.ActivityStyleHelper;
import app.speech.util.DensityUtils;
import app.speech.util.AdShowTracker;
import app.speech.util.ExpandRewardTimer;
import app.speech.util.ImageLoader;
import app.speech.util.FormatUtils;

import api.ApiManager;
import tracking.EventTracker;

import api.AdApi;

public class SpeechVoiceMultipleRewardInflationEnterActivity extends BaseVoiceActivity {
    public TextView titleView;
    public TextView rewardCountView;
    public TextView rewardUnitView;
    public TextView expandCountDownView;
    public XzVoiceRoundImageView adIconView;
    public TextView adNameView;
    public TextView tipView;
    public TextView giveUpView;
    public TextView confirmView;
    public ImageView backView;
    public View successAnimView;
    public MultipleRewardAdResult multipleRewardAdResult;
    public SingleAdDetailResult singleAdDetailResult;
    public View adInfoLayout;
    /**
     * Initialised in onCreate, replayed on every resume and stopped on destroy.
     */
    public IAudioStrategy audioStrategy;
    public AdReward reward;
    /**
     * True when the "data" extra was present; this source takes precedence over the
     * multiple-reward extra.
     */
    public boolean isSingleAd;
    public String tagId;
    /**
     * Comes from the single-ad result, or is fixed at 1 on the multiple-reward path; it is sent
     * with the experience-page request.
     */
    public int showModel;
    public IncreaseRewardConfig increaseRewardConfig;
    public boolean isIncreaseRewardEnabled;
    public ExpandRewardTimer countDownHelper;
    /**
     * Countdown deadline in elapsedRealtime milliseconds; it stays 0 when increase reward is off,
     * and that 0 is still saved and forwarded.
     */
    public long expandExpiredTime;
    /**
     * Forwarded to the single-ad screen by jumpToSingleActivity.
     */
    public ExperienceAdvertPageInfo advertPageInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStyleHelper.applyWindowStyle(this);
        setContentView(R.layout.xlx_voice_activity_multiple_reward_inflation_enter);

        multipleRewardAdResult = getIntent().getParcelableExtra("EXTRA_MULTIPLE_REWARD");
        singleAdDetailResult = getIntent().getParcelableExtra("data");

        AutoSizeCanceler.stop(this);
        if (SpeechVoiceSdk.getAdManger().getVoiceAdListener() != null) {
            // Skipping this after recreation, such as on rotation, keeps onAdShow from firing
            // twice for one display.
            if (savedInstanceState == null) {
                SpeechVoiceSdk.getAdManger().getVoiceAdListener().onAdShow();
            }
        }

        audioStrategy = AudioPlayManager.getAudioStrategy();
        audioStrategy.init(this);

        // The intent must carry one of the two extras, because the else branch reads the
        // multiple-reward result without a null check.
        if (singleAdDetailResult != null) {
            isSingleAd = true;
            tagId = singleAdDetailResult.tagId;
            increaseRewardConfig = singleAdDetailResult.increaseRewardConfig;
            EventTracker.track("experience_ask_page_view");
            reward = RewardConverter.getReward(singleAdDetailResult.rewardMap, singleAdDetailResult.icpmOne, 2, singleAdDetailResult.isMultipleReward());
            showModel = singleAdDetailResult.readingNoRewardShowModel;
            if (savedInstanceState == null) {
                AdShowTracker.reportAdShowSuccess(singleAdDetailResult.advertType, singleAdDetailResult.taskType + "", "popup_page");
            }
        } else {
            isSingleAd = false;
            tagId = multipleRewardAdResult.getTagId();
            increaseRewardConfig = multipleRewardAdResult.getIncreaseRewardConfig();
            EventTracker.track("keepexperience_ask_page_view");
            reward = RewardConverter.getReward(multipleRewardAdResult.getRewardMap(), multipleRewardAdResult.getIcpmOne(), 2, multipleRewardAdResult.isMultipleReward());
            showModel = 1;
            if (savedInstanceState == null) {
                AdShowTracker.reportAdShowSuccess(multipleRewardAdResult.getAdvertType() + "", multipleRewardAdResult.getTaskType() + "", "popup_page");
            }
        }

        titleView = findViewById(R.id.xlx_voice_tv_title);
        rewardCountView = findViewById(R.id.xlx_voice_tv_reward_count);
        rewardUnitView = findViewById(R.id.xlx_voice_tv_reward_unit);
        expandCountDownView = findViewById(R.id.xlx_voice_tv_expand_count_down);
        adIconView = findViewById(R.id.xlx_voice_iv_ad_icon);
        adNameView = findViewById(R.id.xlx_voice_tv_ad_name);
        tipView = findViewById(R.id.xlx_voice_tv_tip);
        giveUpView = findViewById(R.id.xlx_voice_tv_give_up);
        confirmView = findViewById(R.id.xlx_voice_tv_confirm);
        backView = findViewById(R.id.xlx_voice_iv_back);
        successAnimView = findViewById(R.id.xlx_voice_iv_success_anim);
        AnimationCreator.createRotationAnimation(successAnimView, 5000);
        adInfoLayout = findViewById(R.id.xlx_voice_layout_ad_info);
        // setFlags replaces every paint flag, so anti-aliasing is cleared here and has to be
        // turned back on in the next line.
        giveUpView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        giveUpView.getPaint().setAntiAlias(true);
        backView.setOnClickListener(new InflationEnterClickListener(this));
        confirmView.setOnClickListener(new InflationPageClickListener(this));
        giveUpView.setOnClickListener(new GiveUpClickListener(this));

        // Hidden until the ad info drop-in animation has run
        successAnimView.setAlpha(0f);
        backView.setAlpha(0f);
        // Drops the ad info block from 60dp above its place to its resting position over 500 ms
        // with a bounce.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(adInfoLayout, "translationY", -DensityUtils.dpToPx(60), 0);
        objectAnimator.setDuration(500);
        objectAnimator.setInterpolator(new BounceInterpolator());
        objectAnimator.addListener(new RewardInflationFadeInListener(this));
        objectAnimator.start();

        // A status of exactly 1 enables the increase-reward flow; a null config disables it.
        isIncreaseRewardEnabled = increaseRewardConfig != null && increaseRewardConfig.getIncreaseRewardStatus() == 1;
        expandCountDownView.setVisibility(View.GONE);
        // The give-up link is shown only on the multiple-reward path with increase reward off.
        giveUpView.setVisibility(isSingleAd || isIncreaseRewardEnabled ? View.INVISIBLE : View.VISIBLE);
        // A log id is passed only for a single ad; the multiple-reward path passes an empty
        // string.
        countDownHelper = new ExpandRewardTimer(this, isSingleAd ? singleAdDetailResult.logId : "", tagId, increaseRewardConfig);
        if (isIncreaseRewardEnabled) {
            // Keep the original deadline across recreation, otherwise start a new countdown
            if (savedInstanceState != null) {
                expandExpiredTime = savedInstanceState.getLong("state_expand_expired_time");
            } else {
                // For example, a countdown of 30 gives now + 30000 ms; the 1000L multiplier keeps
                // the product in long arithmetic.
                expandExpiredTime = SystemClock.elapsedRealtime() + (increaseRewardConfig.getExpiredCountdown()) * 1000L;
            }
            countDownHelper.startCountDown(expandExpiredTime);
            // Confirm starts disabled and back starts hidden while the countdown runs.
            confirmView.setEnabled(false);
            backView.setVisibility(View.INVISIBLE);
        }
        // When increase reward is on, the boosted reward from getCurrentReward is displayed
        // instead of the base reward.
        rewardCountView.setText(FormatUtils.formatDecimal(isIncreaseRewardEnabled ? getCurrentReward().getRewardCount() : reward.getRewardCount()));
        rewardUnitView.setText(reward.getRewardName());

        if (isSingleAd) {
            ImageLoader.getInstance().loadImage(this, singleAdDetailResult.iconUrl, adIconView);

            // Names longer than 6 characters are cut for the title, so an 8-character name becomes
            // its first 6 characters plus "..."; the ad-name view still gets the full name.
            String name = singleAdDetailResult.adName.length() > 6 ? singleAdDetailResult.adName.substring(0, 6) + "..." : singleAdDetailResult.adName;
            titleView.setText(String.format("恭喜获得【%s】的语音红包", name));
            adNameView.setText(singleAdDetailResult.adName);
            confirmView.setText(String.format("去注册 领%s", reward.getRewardInfo()));
        } else {
            // Only the multiple-reward path reports the show through AdApi here, with an empty
            // first argument.
            AdApi.reportShow("", multipleRewardAdResult.getTagId());

            String name = multipleRewardAdResult.getAdName().length() > 6 ? multipleRewardAdResult.getAdName().substring(0, 6) + "..." : multipleRewardAdResult.getAdName();
            titleView.setText(String.format("恭喜获得【%s】的语音红包", name));
            confirmView.setText(multipleRewardAdResult.getBtnText());
            adNameView.setText(multipleRewardAdResult.getAdName());
            giveUpView.setText(multipleRewardAdResult.getBtnGiveUpText());
            ImageLoader.getInstance().loadImage(this, multipleRewardAdResult.getIconUrl(), adIconView);
        }

        // The reward info sent must match the one shown, so it follows the same choice between
        // boosted and base reward.
        ApiManager.ApiSingleton.INSTANCE.getExperiencePage(tagId, isIncreaseRewardEnabled ? getCurrentReward().getRewardInfo() : reward.getRewardInfo(), showModel).enqueue(new AdResultCallback(this));


    }

    @Override
    public void onBackPressed() {
        // Back is disabled on this page
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Lets the next onCreate resume the same deadline instead of restarting the countdown.
        outState.putLong("state_expand_expired_time", expandExpiredTime);
        super.onSaveInstanceState(outState);
    }

    /**
     * Requires increaseRewardConfig to be non-null, which onCreate guarantees by calling this only
     * when increase reward is enabled. It looks up the reward at icpmOne minus the increase icpm
     * and always passes true for the last flag, whatever the ad's own setting. For example, an
     * icpmOne of 5.0 and an increase of 1.5 give a lookup at 3.5.
     */
    public AdReward getCurrentReward() {
        HashMap<Float, AdReward> rewardMap = singleAdDetailResult != null ? singleAdDetailResult.rewardMap : multipleRewardAdResult.getRewardMap();
        float icpmOne = singleAdDetailResult != null ? singleAdDetailResult.icpmOne : multipleRewardAdResult.getIcpmOne();
        return RewardConverter.getReward(rewardMap, icpmOne - increaseRewardConfig.getIncreaseIcpm(), 2, true);
    }

    @Override
    public void onResume() {
        super.onResume();
        audioStrategy.replay();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Any throwable is swallowed; if cancelling throws, the audio stop is skipped.
        try {
            countDownHelper.cancelCountDown();
            audioStrategy.stop();
        } catch (Throwable e) {

        }

    }

    /**
     * Copying the current intent carries both source extras over. The entry flag, the page info
     * and the countdown deadline are then added, and this screen finishes so it leaves the back
     * stack.
     */
    public static void jumpToSingleActivity(SpeechVoiceMultipleRewardInflationEnterActivity enterActivity) {
        Intent intent = new Intent(enterActivity.getIntent());
        intent.setClass(enterActivity, SpeechVoiceMultipleRewardSingleActivity.class);
        intent.putExtra("EXTRA_FROM_ENTER", true);
        intent.putExtra("EXTRA_ADVERT_PAGE_INFO", enterActivity.advertPageInfo);
        intent.putExtra("extra_expand_expired_time", enterActivity.expandExpiredTime);
        enterActivity.startActivity(intent);
        enterActivity.finish();
    }
}
