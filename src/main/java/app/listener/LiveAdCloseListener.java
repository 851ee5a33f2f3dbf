/*
 * Closes the live question ad page: each click is logged, then every activity in the ad stack is
 * closed, which ends the whole ad flow rather than only this page.
 */
package app.listener;

import android.view.View;

import app.speech.util.AdActivityStack;
import app.speech.util.ThrottleClickListener;
import com.meltara.speech.voicereadsdk.ui.activity.SpeechVoiceLiveAdActivity;
import tracking.EventTracker;

/**
 * 直播问答广告页-关闭广告页
 **/
public class LiveAdCloseListener extends ThrottleClickListener {

    public LiveAdCloseListener(SpeechVoiceLiveAdActivity activity) {

    }

    @Override
    public void onThrottledClick(View view) {
        EventTracker.track("live_ad_close_click");
        //关闭广告页
        AdActivityStack.InstanceHolder.INSTANCE.closeAllActivities();
    }
}
