/*
 * Handles an animation on the web location page. At start it shows the animation view. At the end
 * it posts a close-voice event on the default EventBus, marks the animation ended, resets the
 * activity state and calls resetTime through callJs with no argument.
 */
package app.listener;

import android.view.View;
import android.view.animation.Animation;

import com.meltara.speech.voicereadsdk.bean.EventBusEntity;
import org.greenrobot.eventbus.EventBus;
import com.meltara.speech.voicereadsdk.ui.activity.SpeechWebLocationActivity;

public class WebLocationAnimationListener implements Animation.AnimationListener {
    public final SpeechWebLocationActivity activity;

    public WebLocationAnimationListener(SpeechWebLocationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        activity.animationView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        EventBus.getDefault().post(EventBusEntity.createCloseVoice());
        // The ended flag is set before resetState and the resetTime call, so both see it as true.
        SpeechWebLocationActivity.setAnimationEnded(activity, true);
        activity.resetState();
        activity.callJs("resetTime", null);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
