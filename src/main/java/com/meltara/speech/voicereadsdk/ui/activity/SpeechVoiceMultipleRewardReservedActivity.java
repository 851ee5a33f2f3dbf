package com.meltara.speech.voicereadsdk.ui.activity;

import com.meltara.speech.voicereadsdk.R;
import com.meltara.speech.voicereadsdk.bean.IAdData;
import com.meltara.speech.voicereadsdk.bean.resp.ExperienceAdvertPageInfo;

import app.dialog.BaseRewardDialog;
import app.dialog.RewardQuitTipDialog;
import app.listener.ReservedCloseClickListener;
import app.listener.ReservedProceedClickListener;
import app.listener.ReservedQuitClickListener;
import app.speech.util.AdActivityStack;

/**
 * A try-the-app task the user reserved earlier: the page lets them go on with it (and marks it
 * reserved on the server) or leave.
 */
public class SpeechVoiceMultipleRewardReservedActivity extends SpeechVoiceMultipleRewardSingleActivity {

    public boolean isReserved;
    public IAdData reserveInfo;

    public static void setReserved(SpeechVoiceMultipleRewardReservedActivity activity, boolean reserved) {
        activity.isReserved = reserved;
    }

    @Override
    public int getLayoutId() {
        return R.layout.xlx_voice_activity_multiple_reward_reserved;
    }

    @Override
    public void initPage() {
        reserveInfo = adData;
        findViewById(R.id.xlx_voice_tv_proceed).setOnClickListener(new ReservedProceedClickListener(this));
        findViewById(R.id.xlx_voice_tv_quit).setOnClickListener(new ReservedQuitClickListener(this));
        findViewById(R.id.xlx_voice_iv_close).setOnClickListener(new ReservedCloseClickListener(this));
    }

    /** Goes on with the task, from the given step. */
    public void proceed(int step) {
        updateStepState(step);
        startDownloadTask();
    }

    /** Leaves the page; with {@code all} every page of the module closes. */
    public void close(boolean all) {
        if (all) {
            AdActivityStack.InstanceHolder.INSTANCE.closeAllActivities();
        } else {
            finish();
        }
    }

    @Override
    public BaseRewardDialog createQuitDialog() {
        return new RewardQuitTipDialog(this, getCurrentReward().getRewardInfo());
    }

    @Override
    public String getDownloadButtonText(ExperienceAdvertPageInfo pageInfo) {
        return pageInfo != null && pageInfo.getButton() != null ? pageInfo.getButton() : "继续体验";
    }
}
