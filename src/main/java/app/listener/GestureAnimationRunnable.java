/*
 * A delayed task that reveals the gesture view on the introduce web view activity and starts its
 * gesture animation. The animation is stored on the activity.
 */
package app.listener;

import android.view.View;

import com.meltara.speech.voicereadsdk.component.animation.AnimationCreator;
import com.meltara.speech.voicereadsdk.ui.activity.SpeechVoiceIntroduceWebViewActivity;

// CHECKSTYLE:OFF
public class GestureAnimationRunnable implements Runnable {
    public final SpeechVoiceIntroduceWebViewActivity activity;

    public GestureAnimationRunnable(SpeechVoiceIntroduceWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The pending-task reference is cleared first, so the activity no longer holds a task that
        // has already run.
        activity.pendingTask = null;
        activity.gestureView.setVisibility(View.VISIBLE);
        activity.gestureAnimation = AnimationCreator.createGestureAnimation(activity.gestureView, activity.handView, 0.0F);
    }
}
