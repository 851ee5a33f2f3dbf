/*
 * Receives the live video verification result. A true result notifies the registered voice ad
 * listener of a verified reward. When the server asks for a popup, it also shows a reward dialog
 * with the reward text and a three second countdown. A false result gets no handling, and errors
 * fall through to the base ApiCallback.
 */
package app.listener;

import com.meltara.speech.experience.LiveVideoActivity;
import com.meltara.speech.voicereadsdk.bean.AdReward;
import com.meltara.speech.voicereadsdk.bean.resp.LiveCheckResult;
import com.meltara.speech.voicereadsdk.component.RewardConverter;
import com.meltara.speech.voicereadsdk.entrance.SpeechVoiceManager;
import com.meltara.speech.voicereadsdk.entrance.VoiceAdListener;
import app.dialog.LiveVideoRewardDialog;
import app.dialog.RetryCountDownTimer;
import http.ApiCallback;

/**
 * 直播校验结果回调
 */
public class LiveCheckCallback extends ApiCallback<LiveCheckResult> {

    public final LiveVideoActivity adData;

    public LiveCheckCallback(LiveVideoActivity adData) {
        this.adData = adData;
    }

    @Override
    public void onSuccess(LiveCheckResult data) {
        if (data.isResult()) {
            if (SpeechVoiceManager.getVoiceManager().getVoiceAdListener() != null) {
                VoiceAdListener voiceAdListener = SpeechVoiceManager.getVoiceManager().getVoiceAdListener();
                // Reports one verified reward for this tag id and icpm.
                voiceAdListener.onRewardVerify(
                        adData.adDetail.tagId, adData.adDetail.icpmOne,
                        1,
                        adData.adDetail.isMultipleReward());
            }
            // Only a showPopup value of 1 shows the dialog; any other value skips it.
            if (data.getShowPopup() == 1) {
                LiveVideoRewardDialog dialog = new LiveVideoRewardDialog(adData);
                // The reward text comes from the ad's rewardMap for a count of 1 at icpmOne, with
                // the same multiple-reward flag as the report above.
                AdReward adReward = RewardConverter.getReward(adData.adDetail.rewardMap, adData.adDetail.icpmOne,
                        1,
                        adData.adDetail.isMultipleReward());
                dialog.rewardText.setText(
                        adReward.getRewardInfo()
                );
                // The countdown lasts 3000 ms and ticks every 1000 ms; it is attached before the
                // dialog is shown.
                dialog.countDownTimer = new RetryCountDownTimer(dialog, 3 * 1000, 1000);
                dialog.show();
                // The timer starts only after show, so its ticks act on a dialog that is already
                // visible.
                dialog.countDownTimer.start();
            }

        }
    }
}
