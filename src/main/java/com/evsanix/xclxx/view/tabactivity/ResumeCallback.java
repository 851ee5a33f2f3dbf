/*
 * When the reward dialog's action fires, calls the tab activity's onResume through the listener
 * chain so its resume logic runs again.
 */
package com.evsanix.xclxx.view.tabactivity;

import com.evsanix.xclxx.view.dialog.RewardDialog;

class ResumeCallback extends RewardDialog.ActionCallback{

    final VoiceAdShowListener voiceAdListener;

    ResumeCallback(VoiceAdShowListener voiceAdListener) {
        this.voiceAdListener = voiceAdListener;
    }

    @Override
    public void onAction() {
        this.voiceAdListener.adLoadListener.loadCallback.tabActivity.onResume();
    }
}
