/*
 * When the reward dialog's action fires, calls onResume on the activity that started the ad
 * request, reached through the listener chain.
 */
package com.evsanix.xclxx.view.activity;

import com.evsanix.xclxx.view.dialog.RewardDialog;

class ResumeCallback extends RewardDialog.ActionCallback {

    final RewardAdListener rewardListener;

    ResumeCallback(RewardAdListener rewardListener) {
        this.rewardListener = rewardListener;
    }

    @Override
    public void onAction() {
        rewardListener.loadListener.requestCallback.activity.onResume();
    }
}
