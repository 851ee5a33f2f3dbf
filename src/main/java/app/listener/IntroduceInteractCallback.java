/*
 * Handles the server's answer after a draw on the introduce web page. On error it clears loading
 * and shows the message, unless the reward is already verified. On success, while the reward is
 * unverified, it records the user's draw count. It then either verifies the reward, telling the
 * SDK's voice ad listener and the activity, or schedules the gesture hint after 3 s and shows
 * progress. Both paths update the progress bar and rebind the draw button.
 */
package app.listener;

import android.graphics.Color;
import android.view.View;

import com.meltara.speech.voicereadsdk.R;
import com.meltara.speech.voicereadsdk.bean.resp.InteractCheckResult;
import com.meltara.speech.voicereadsdk.entrance.SpeechVoiceSdk;
import com.meltara.speech.voicereadsdk.ui.activity.SpeechVoiceIntroduceWebViewActivity;

import http.ApiCallback;
import http.ApiError;
import app.speech.util.ToastUtils;

public class IntroduceInteractCallback extends ApiCallback {
    public final SpeechVoiceIntroduceWebViewActivity activity;

    public IntroduceInteractCallback(
            SpeechVoiceIntroduceWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(ApiError error) {
        super.onError(error);
        SpeechVoiceIntroduceWebViewActivity.setLoading(activity, false);
        // Once the reward is verified, errors are not shown to the user.
        if (!activity.isRewardVerified) {
            ToastUtils.showToastFlagged(error.message, false);
        }
    }

    @Override
    public void onSuccess(Object data) {
        InteractCheckResult result = (InteractCheckResult) data;
        // While isRewardVerified is true the response is ignored, so this callback cannot fire
        // onRewardVerify a second time.
        if (!activity.isRewardVerified) {
            activity.userTimes = result.getUserTimes();
            int times = activity.userTimes;
            // The label shows the next draw number: after 2 draws it reads draw number 3.
            activity.drawTimesView.setText(String.format("点我抽第%d次", times + 1));

            if (result.isAdvertIsSuccess()) {
                activity.isRewardVerified = true;
                // The SDK listener is optional; with none registered, verification still goes on
                // through onRewardVerified.
                if (SpeechVoiceSdk.getAdManger().getVoiceAdListener() != null) {
                    SpeechVoiceSdk.getAdManger().getVoiceAdListener()
                            .onRewardVerify(activity.adDetail.tagId,
                                    activity.adDetail.icpmOne, 1, activity.adDetail.isMultipleReward());
                }
                activity.onRewardVerified();
            } else {
                activity.gestureRunnable = new GestureAnimationRunnable(activity);
                // The runnable is kept on the activity as the pending gesture hint and runs 3000
                // ms later on its handler.
                activity.handler.postDelayed(activity.gestureRunnable, 3000L);
                activity.guideView.setVisibility(View.GONE);
                activity.drawButton.setBackgroundResource(R.drawable.xlx_voice_web_view_introduce_button);
                activity.drawButton.setTextColor(Color.parseColor("#FFFFFF"));
                // For example "2/5" when two of five needed draws are done.
                activity.progressTextView.setText(String.format("%d/%d", activity.userTimes, result.getNeedTimes()));
            }
            activity.progressBar.setProgress(activity.userTimes);
            activity.drawButton.setText("继续抽奖");
            // Later taps on the button go to IntroduceRefreshClickListener in place of the earlier
            // handler.
            activity.drawButton.setOnClickListener(new IntroduceRefreshClickListener(activity));
        }
    }
}
