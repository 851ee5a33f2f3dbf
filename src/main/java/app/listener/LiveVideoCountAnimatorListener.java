/*
 * When the reward count animation on the live video page ends, writes the final text into the
 * count view: "x", then rewardCount, then a space, for example "x20 ". The view then shows the
 * exact value, whatever the last animated frame showed.
 */
package app.listener;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.meltara.speech.voicereadsdk.ui.activity.SpeechVoiceLiveVideoStyle2Activity;

public class LiveVideoCountAnimatorListener extends AnimatorListenerAdapter {
    public final SpeechVoiceLiveVideoStyle2Activity activity;

    public LiveVideoCountAnimatorListener(SpeechVoiceLiveVideoStyle2Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        activity.countTextView.setText("x" + activity.rewardCount + " ");
    }
}
