/*
 * Keeps the ad flow's activities in one shared stack so that closeAllActivities can finish them
 * together. It then records a tracking event, saves the ad-closed flag in preferences, and
 * notifies the SDK's voice ad listener. The shared instance is reached through InstanceHolder.
 */
package app.speech.util;

import android.app.Activity;

import com.meltara.speech.voicereadsdk.component.AutoSizeCanceler;
import com.meltara.speech.voicereadsdk.entrance.SpeechVoiceSdk;

import tracking.EventTracker;

import java.util.Stack;

/**
 * description ：处理关闭效果
 */
public class AdActivityStack {

    /**
     * The holder class creates INSTANCE lazily, the first time it is accessed.
     */
    public static class InstanceHolder {
        public final static AdActivityStack INSTANCE = new AdActivityStack();
    }

    public Stack<Activity> activities = new Stack<>();

    /**
     * Every activity is finished before the stack is cleared, so no finished activity stays
     * referenced. onAdClose runs last, after the closed flag is saved, and only if a listener is
     * registered.
     */
    public void closeAllActivities() {
        AutoSizeCanceler.restart();
        for (Activity activity : activities) {
            activity.finish();
        }
        activities.clear();
        EventTracker.track("ad_close_monitor");
        PrefsHolder.setAdClosed(true);
        if (com.meltara.speech.voicereadsdk.entrance.SpeechVoiceSdk.getAdManger().getVoiceAdListener() != null) {
            com.meltara.speech.voicereadsdk.entrance.SpeechVoiceSdk.getAdManger().getVoiceAdListener().onAdClose();
        }
    }
}
