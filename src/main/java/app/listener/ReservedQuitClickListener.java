/*
 * Quits the whole reward flow from the reserved page: after logging the click it closes every
 * activity in the ad stack, not just this page.
 */
package app.listener;

import android.view.View;

import app.speech.util.AdActivityStack;
import app.speech.util.ThrottleClickListener;
import com.meltara.speech.voicereadsdk.ui.activity.SpeechVoiceMultipleRewardReservedActivity;
import tracking.EventTracker;

/**
 * 预留页-退出
 **/
public class ReservedQuitClickListener extends ThrottleClickListener {

    public ReservedQuitClickListener(SpeechVoiceMultipleRewardReservedActivity activity) {

    }

    @Override
    public void onThrottledClick(View view) {
        EventTracker.track("preserve_quit_click");
        //直接关闭激励广告流程
        AdActivityStack.InstanceHolder.INSTANCE.closeAllActivities();
    }
}
