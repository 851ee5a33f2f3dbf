/*
 * Handles the server's answer to a browse verification request for the browse web view activity. A
 * true result notifies the SDK's voice ad listener, if one is registered, of a verified reward,
 * sets rewardState to 3 and calls onRewardSuccess. A false result or an API error sets rewardState
 * to 2 and shows failView, and an error also toasts its message.
 */
package app.listener;

import android.view.View;

import com.meltara.speech.voicereadsdk.bean.resp.BrowseCheckResult;
import com.meltara.speech.voicereadsdk.entrance.SpeechVoiceSdk;
import com.meltara.speech.voicereadsdk.entrance.VoiceAdListener;
import com.meltara.speech.voicereadsdk.ui.activity.SpeechVoiceBrowseWebViewActivity;
import http.ApiCallback;
import http.ApiError;
import app.speech.util.ToastUtils;

/**
 * 浏览验证
 */
public class BrowseCheckCallback extends ApiCallback<BrowseCheckResult> {

    public final SpeechVoiceBrowseWebViewActivity activity;

    public BrowseCheckCallback(SpeechVoiceBrowseWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(ApiError error) {
        super.onError(error);
        // The base error handling runs first, then the activity is switched to its failed state.
        activity.rewardState = 2;
        activity.failView.setVisibility(View.VISIBLE);
        ToastUtils.showToastFlagged(error.message, false);
    }

    @Override
    public void onSuccess(BrowseCheckResult data) {
        if (data.isResult()) {
            if (SpeechVoiceSdk.getAdManger().getVoiceAdListener() != null) {
                VoiceAdListener voiceAdListener = SpeechVoiceSdk.getAdManger().getVoiceAdListener();
                // The reward is reported with the ad's tag id, icpmOne and a count of 1, and it is
                // skipped when no listener is registered.
                voiceAdListener.onRewardVerify(
                        activity.adDetail.tagId, activity.adDetail.icpmOne,
                        1,
                        activity.adDetail.isMultipleReward());
            }

            // rewardState is set before onRewardSuccess runs, so that method already reads 3.
            activity.rewardState = 3;
            activity.onRewardSuccess();
        } else {
            activity.rewardState = 2;
            activity.failView.setVisibility(View.VISIBLE);
        }
    }
}
