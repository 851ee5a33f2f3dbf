/*
 * Countdown for the experience guide page. On each tick it sends the remaining seconds to the
 * activity, and when time runs out it sets result code 274 and finishes the activity.
 */
package app.listener;

import android.os.CountDownTimer;

import com.meltara.speech.voicereadsdk.ui.activity.SpeechVoiceMultipleRewardExperienceGuideActivity;

public class ExperienceGuideTimer extends CountDownTimer {
    public final SpeechVoiceMultipleRewardExperienceGuideActivity activity;

    public ExperienceGuideTimer(SpeechVoiceMultipleRewardExperienceGuideActivity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Adding 1 after integer division keeps the last part of a second visible: 2500 ms shows
        // 3, 999 ms shows 1, and exactly 3000 ms shows 4.
        activity.updateCountDown((int) (millisUntilFinished / 1000 + 1));
    }

    @Override
    public void onFinish() {
        activity.setResult(274);
        activity.finish();
    }
}
