package com.meltara.speech.voicereadsdk.ui.activity;

import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import com.meltara.speech.common.BaseVoiceActivity;
import com.meltara.speech.voicereadsdk.R;
import com.meltara.speech.voicereadsdk.bean.AdReward;
import com.meltara.speech.voicereadsdk.bean.resp.ExperienceAdvertPageInfo;
import com.meltara.speech.voicereadsdk.bean.resp.SingleAdDetailResult;
import com.meltara.speech.voicereadsdk.media.audio.AudioPlayManager;
import com.meltara.speech.voicereadsdk.media.audio.IAudioStrategy;

import app.listener.ExperienceAskPageClickListener;
import app.listener.ExperienceAskQuitListener;
import app.listener.SingleEnterInfoCallback;
import app.speech.util.ExpandRewardTimer;

import api.ApiManager;

/**
 * Entry popup of a single try-the-app task: tells the reward, plays the entry voice, and opens the
 * task page on confirm.
 */
public class SpeechVoiceMultipleRewardSingleEnterActivity extends BaseVoiceActivity {

    public SingleAdDetailResult advertDetail;
    public ExperienceAdvertPageInfo advertPageInfo;
    public IAudioStrategy audioStrategy;
    public IAudioStrategy player;
    public ExpandRewardTimer audioHelper;
    public View actionView;
    public View contentView;
    public View rewardLayout;
    public TextView rewardCountView;
    public TextView rewardTipView;
    public TextView tipView;
    public AdReward rewardInfo;
    public AdReward targetReward;
    public boolean isIncreaseRewardEnabled;
    public long expandExpiredTime;
    public boolean enterEnabled;

    public static void setEnterEnabled(SpeechVoiceMultipleRewardSingleEnterActivity activity, boolean enabled) {
        activity.enterEnabled = enabled;
        activity.actionView.setEnabled(enabled);
    }

    public static void onEnterFinished(SpeechVoiceMultipleRewardSingleEnterActivity activity, boolean shown) {
        activity.contentView.setVisibility(shown ? View.VISIBLE : View.INVISIBLE);
    }

    public AdReward getCurrentReward() {
        return rewardInfo;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xlx_voice_activity_multiple_reward_single_enter);
        advertDetail = getIntent().getParcelableExtra("data");
        actionView = findViewById(R.id.xlx_voice_tv_confirm);
        contentView = findViewById(R.id.xlx_voice_layout_content);
        rewardLayout = findViewById(R.id.xlx_voice_layout_reward);
        rewardCountView = findViewById(R.id.xlx_voice_tv_reward_count);
        rewardTipView = findViewById(R.id.xlx_voice_tv_reward_tip);
        tipView = findViewById(R.id.xlx_voice_tv_tip);
        rewardInfo = advertDetail.rewardMap.values().iterator().next();
        targetReward = rewardInfo;
        rewardCountView.setText(rewardInfo.getFormatRewardCount());
        isIncreaseRewardEnabled = advertDetail.increaseRewardConfig != null;
        expandExpiredTime = SystemClock.elapsedRealtime();
        audioStrategy = AudioPlayManager.getAudioStrategy();
        audioStrategy.init(this);
        player = audioStrategy;
        audioHelper = new ExpandRewardTimer(this, advertDetail.logId, advertDetail.tagId, advertDetail.increaseRewardConfig);
        actionView.setOnClickListener(new ExperienceAskPageClickListener(this));
        findViewById(R.id.xlx_voice_iv_back).setOnClickListener(new ExperienceAskQuitListener(this));
        ApiManager.ApiSingleton.INSTANCE.getExperiencePage(advertDetail.tagId, rewardInfo.getRewardInfo(), 1)
                .enqueue(new SingleEnterInfoCallback(this));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        audioStrategy.release(this);
    }
}
