/*
 * Processes the result of the live-ad watch check. If the check passes, it tells the SDK's voice
 * ad listener about the reward and stops and hides the guide. It then opens the success dialog
 * activity with the ad detail and finishes the live activity with a fade. Otherwise it puts the
 * remaining seconds into the duration tip template and shakes the tip text sideways.
 */
package app.listener;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.view.View;
import android.view.animation.CycleInterpolator;

import com.meltara.speech.voicereadsdk.bean.resp.LiveCheckResult;
import com.meltara.speech.voicereadsdk.bean.resp.SingleAdDetailResult;
import com.meltara.speech.voicereadsdk.entrance.SpeechVoiceSdk;
import com.meltara.speech.voicereadsdk.entrance.VoiceAdListener;
import com.meltara.speech.voicereadsdk.ui.activity.SpeechVoiceLiveAdActivity;
import com.meltara.speech.voicereadsdk.ui.dialog.LiveAdSuccessDialog;

import http.ApiCallback;

public class LiveCheckCallback2 extends ApiCallback {
    public final SpeechVoiceLiveAdActivity activity;

    public LiveCheckCallback2(SpeechVoiceLiveAdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object data) {
        LiveCheckResult result = (LiveCheckResult) data;
        if (result.isResult()) {
            SpeechVoiceLiveAdActivity activity = this.activity;
            if (SpeechVoiceSdk.getAdManger().getVoiceAdListener() != null) {
                VoiceAdListener voiceAdListener = SpeechVoiceSdk.getAdManger().getVoiceAdListener();
                // The listener receives tagId turned into a string.
                String logId = "" + activity.adDetail.tagId;
                SingleAdDetailResult adDetail = activity.adDetail;
                voiceAdListener.onRewardVerify(logId, adDetail.icpmOne, 1, adDetail.isMultipleReward());
            }
            activity.guideView.clearAnimation();
            activity.guideView.setVisibility(View.INVISIBLE);
            SingleAdDetailResult adDetail = activity.adDetail;
            // The success dialog is an activity and gets the ad detail under the "data" extra;
            // putExtra accepting it means the detail is Serializable or Parcelable.
            Intent intent = new Intent(activity, LiveAdSuccessDialog.class);
            intent.putExtra("data", adDetail);
            activity.startActivity(intent);
            activity.finish();
            // Called after startActivity and finish, so the fade applies to this switch of
            // activities.
            activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        } else {
            SpeechVoiceLiveAdActivity activity = this.activity;
            int needSecond = result.getNeedSecond();
            // Every ${duration} in the template becomes the number, for example 15 when needSecond
            // is 15.
            String tip = activity.durationTipTemplate.replace("${duration}", String.valueOf(needSecond));
            activity.tipTextView.setText(tip);
            // 提示文字左右抖动
            ValueAnimator animator = ObjectAnimator.ofFloat(activity.tipTextView, "translationX", new float[]{0.0F, 10.0F});
            animator.setInterpolator(new CycleInterpolator(2.0F));
            animator.setRepeatCount(1);
            animator.setDuration(1000L);
            animator.start();
        }
    }
}
