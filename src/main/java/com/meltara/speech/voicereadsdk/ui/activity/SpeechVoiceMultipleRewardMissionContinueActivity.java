package com.meltara.speech.voicereadsdk.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import com.meltara.speech.common.BaseVoiceActivity;
import com.meltara.speech.voicereadsdk.bean.AdReward;
import com.meltara.speech.voicereadsdk.bean.IAdData;
import com.meltara.speech.voicereadsdk.bean.MultipleRewardAdDataProxy;
import com.meltara.speech.voicereadsdk.bean.resp.ExperienceAdvertPageInfo;
import com.meltara.speech.voicereadsdk.bean.resp.MultipleRewardAdResult;
import com.meltara.speech.voicereadsdk.media.audio.AudioPlayManager;
import com.meltara.speech.voicereadsdk.media.audio.IAudioStrategy;
import android.content.Intent;
import app.listener.MissionContinueClickListener;
import app.listener.MissionGiveUpClickListener;
import app.listener.MissionPageClickListener;
import com.meltara.speech.voicereadsdk.R;

/**
 * Asks the user to go on with a try-the-app task they left, or to give it up.
 */
public class SpeechVoiceMultipleRewardMissionContinueActivity extends BaseVoiceActivity {

    public MultipleRewardAdResult multipleRewardAdResult;
    public IAdData adResult;
    public ExperienceAdvertPageInfo advertPageInfo;
    public AdReward reward;
    public IAudioStrategy audioStrategy;

    /** Opens the task page with this task and closes this page. */
    public static void jumpToSingleActivity(SpeechVoiceMultipleRewardMissionContinueActivity activity) {
        Intent intent = new Intent(activity, SpeechVoiceMultipleRewardSingleActivity.class);
        intent.putExtra("EXTRA_MULTIPLE_REWARD", activity.multipleRewardAdResult);
        intent.putExtra("EXTRA_ADVERT_PAGE_INFO", activity.advertPageInfo);
        activity.startActivity(intent);
        activity.finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xlx_voice_activity_multiple_reward_mission_continue);
        multipleRewardAdResult = getIntent().getParcelableExtra("EXTRA_MULTIPLE_REWARD");
        advertPageInfo = getIntent().getParcelableExtra("EXTRA_ADVERT_PAGE_INFO");
        adResult = new MultipleRewardAdDataProxy(multipleRewardAdResult);
        reward = multipleRewardAdResult.getRewardMap().values().iterator().next();
        audioStrategy = AudioPlayManager.getAudioStrategy();
        audioStrategy.init(this);
        ((TextView) findViewById(R.id.xlx_voice_tv_reward)).setText(reward.getRewardInfo());
        findViewById(R.id.xlx_voice_tv_confirm).setOnClickListener(new MissionPageClickListener(this));
        findViewById(R.id.xlx_voice_iv_back).setOnClickListener(new MissionContinueClickListener(this));
        findViewById(R.id.xlx_voice_tv_give_up).setOnClickListener(new MissionGiveUpClickListener(this));
    }
}
