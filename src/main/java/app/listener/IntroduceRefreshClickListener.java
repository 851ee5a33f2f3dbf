/*
 * On a click to switch the interact task, clears the task state, refreshes the interact, and
 * tracks the click with the needed times. It then relabels the button, gives it a change-url click
 * listener and reloads the current URL in the web view.
 */
package app.listener;

import android.view.View;

import com.meltara.speech.voicereadsdk.ui.activity.SpeechVoiceIntroduceWebViewActivity;
import tracking.EventTracker;
import app.speech.util.ThrottleClickListener;

import java.util.Collections;

/**
 * 介绍页切换任务点击
 */
public class IntroduceRefreshClickListener extends ThrottleClickListener {

    public final SpeechVoiceIntroduceWebViewActivity activity;

    public IntroduceRefreshClickListener(SpeechVoiceIntroduceWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onThrottledClick(View v) {
        // The task state is cleared before refreshInteract, so the new interact starts unfinished.
        SpeechVoiceIntroduceWebViewActivity.setTaskState(activity, false);
        activity.refreshInteract();
        EventTracker.trackWithParams("interact_refresh_url_click", Collections.singletonMap("needTimes", activity.advertInteract.getNeedTimes()));
        activity.changeButton.setText("换个抽奖");
        // The button gets a different listener, so this refresh action runs once per click of the
        // original button.
        activity.changeButton.setOnClickListener(new IntroduceChangeUrlClickListener(this.activity));
        activity.urlLoader.loadUrl(activity.getCurrentUrl());

    }
}
