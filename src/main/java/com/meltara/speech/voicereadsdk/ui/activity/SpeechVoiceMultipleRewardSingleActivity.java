package com.meltara.speech.voicereadsdk.ui.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.meltara.speech.experience.MultipleRewardActivity;
import com.meltara.speech.voicereadsdk.R;
import com.meltara.speech.voicereadsdk.bean.IAdData;
import com.meltara.speech.voicereadsdk.bean.resp.ExperienceAdvertPageInfo;

import app.dialog.BaseRewardDialog;
import app.dialog.QuitRewardDialog;
import app.dialog.SingleRewardQuitDialog;
import app.listener.QuitDialogClickListener;
import app.listener.SingleContinueClickListener;
import app.listener.SingleQuitClickListener;

/**
 * The download-and-try task page: download the advertised app, open it, use it for the required
 * time, and get the reward.
 */
public class SpeechVoiceMultipleRewardSingleActivity extends MultipleRewardActivity {

    public IAdData rewardResult;
    public TextView rewardCountView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        rewardResult = adData;
        rewardCountView = findViewById(R.id.xlx_voice_tv_reward_count);
        bindViews();
        initExpandState(savedInstanceState);
        initPage();
        setRewardCountText(getCurrentReward().getFormatRewardCount());
    }

    public int getLayoutId() {
        return R.layout.xlx_voice_activity_multiple_reward_single;
    }

    /** This page's own part: the page info handed on, the back button. */
    public void initPage() {
        ExperienceAdvertPageInfo pageInfo = getIntent().getParcelableExtra("EXTRA_ADVERT_PAGE_INFO");
        if (pageInfo != null) {
            advertPageInfo = pageInfo;
            applySurplusSeconds(pageInfo);
        }
        findViewById(R.id.xlx_voice_icon_back).setOnClickListener(new SingleQuitClickListener(this));
        downloadButton.setOnClickListener(v -> onStepClicked());
    }

    @Override
    public void setRewardCountText(String sumPrice) {
        rewardCountView.setText(sumPrice);
    }

    @Override
    public int getScrollRange() {
        return getResources().getDimensionPixelSize(R.dimen.xlx_voice_dp_100);
    }

    @Override
    public int getIconOffset() {
        return getResources().getDimensionPixelSize(R.dimen.xlx_voice_dp_30);
    }

    @Override
    public BaseRewardDialog createQuitDialog() {
        // an experience ad's dialog leaves every page; the continued task's gives the task up ("放弃该奖励")
        BaseRewardDialog dialog = rewardResult.isExperience()
                ? new SingleRewardQuitDialog(this, getCurrentReward().getRewardInfo(), adData.getAdUrl())
                : new QuitRewardDialog(this, getCurrentReward().getRewardInfo());
        dialog.onConfirmClickListener = new SingleContinueClickListener(this);
        dialog.onCancelClickListener = new QuitDialogClickListener(this, dialog);
        return dialog;
    }

    @Override
    public String getDownloadButtonText(ExperienceAdvertPageInfo pageInfo) {
        return pageInfo != null && pageInfo.getButton() != null ? pageInfo.getButton() : "立即下载";
    }

    /** The tip shown when the user gives the task up, naming the reward given up. */
    public String getGiveUpTip() {
        String tip = advertPageInfo != null ? advertPageInfo.getGiveUpQuitTip() : "${rewardName}已被您放弃，正在重新获取语音红包";
        return tip.replace("${rewardName}", getCurrentReward().getRewardInfo());
    }

    /** Leaves the quit state before going on with the task. */
    public void prepareContinue() {
        rewardResult = adData;
    }

    /** Goes on with the task where it stands: download, install or open the app. */
    public void continueExperience() {
        startDownloadTask();
    }
}
