/*
 * Opens the strategy video for the prize-wheel page. It passes the video URL and the required draw
 * count from the page's interact info, after first logging the click with that count.
 */
package app.listener;

import android.content.Intent;
import android.view.View;

import app.speech.util.ThrottleClickListener;
import com.meltara.speech.voicereadsdk.ui.activity.InteractiveStrategyVideoActivity;
import com.meltara.speech.voicereadsdk.ui.activity.SpeechVoiceIntroduceWebViewActivity;
import tracking.EventTracker;

import java.util.Collections;

/**
 * 浏览大转盘广告页-攻略
 **/
public class InteractStrategyClickListener extends ThrottleClickListener {

    private final SpeechVoiceIntroduceWebViewActivity activity;

    public InteractStrategyClickListener(SpeechVoiceIntroduceWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onThrottledClick(View view) {
        EventTracker.trackWithParams("interact_strategy_click", Collections.singletonMap("needTimes", activity.interactInfo.getNeedTimes()));
        SpeechVoiceIntroduceWebViewActivity activity = this.activity;
        String videoUrl = this.activity.interactInfo.getVideoUrl();
        int needTimes = this.activity.interactInfo.getNeedTimes();
        int startMode = InteractiveStrategyVideoActivity.START_MODE;
        Intent intent = new Intent(activity, InteractiveStrategyVideoActivity.class);
        intent.putExtra("VIDEO_URL", videoUrl);
        intent.putExtra("EXTRA_NEED_TIMES", needTimes);
        // No finish follows, so going back from the video returns to the wheel page that launched
        // it.
        activity.startActivity(intent);
    }
}
