package com.meltara.speech.voicereadsdk.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.meltara.speech.common.BaseVoiceActivity;
import com.meltara.speech.voicereadsdk.R;
import com.meltara.speech.voicereadsdk.bean.resp.SingleAdDetailResult;
import com.meltara.speech.web.WebController;
import com.meltara.speech.web.WebViewFactory;

import java.util.Collections;

import api.ApiManager;
import app.listener.BrowseCheckCallback;
import app.listener.BrowseQuitClickListener;
import app.listener.BrowseWebViewCallback;
import http.RequestBodyHelper;

/**
 * Browse task: the user reads the ad's web page for the required time (and slides it) to earn the
 * reward.
 */
public class SpeechVoiceBrowseWebViewActivity extends BaseVoiceActivity {

    /** Settings of the browse task. */
    public static class BrowseConfig {
        public int showSlideGuide;
        public int browseSeconds = 10;

        public int isShowSlideGuide() {
            return showSlideGuide;
        }
    }

    /** Counts the browsing time while it is not paused. */
    public static class BrowseTimer {
        public final long neededMillis;
        public long spentMillis;
        public long startedAt = -1;

        public BrowseTimer(long neededMillis) {
            this.neededMillis = neededMillis;
        }

        public void start() {
            if (startedAt < 0) {
                startedAt = SystemClock.elapsedRealtime();
            }
        }

        public void pause() {
            if (startedAt >= 0) {
                spentMillis += SystemClock.elapsedRealtime() - startedAt;
                startedAt = -1;
            }
        }

        public long spent() {
            return spentMillis + (startedAt >= 0 ? SystemClock.elapsedRealtime() - startedAt : 0);
        }

        /** Whether at least {@code times} times the needed time has been spent. */
        public boolean isCompleted(int times) {
            return spent() >= neededMillis * times;
        }
    }

    public SingleAdDetailResult adDetail;
    public BrowseConfig browseConfig = new BrowseConfig();
    public BrowseTimer browseTimer;
    public WebController webController;
    public View failView;
    public View errorLayout;
    public View slideHintView;
    public TextView slideHintTextView;
    public int rewardState;
    public int browseState;
    public boolean browseStarted;
    public boolean isPageLoaded;
    public boolean countdownPaused;
    public boolean browseTimerPaused;
    public long remainingBrowseTime;
    public final Handler handler = new Handler(Looper.getMainLooper());

    public static void setCountdownPaused(SpeechVoiceBrowseWebViewActivity activity, boolean paused) {
        activity.countdownPaused = paused;
    }

    public static void setBrowseTimerPaused(SpeechVoiceBrowseWebViewActivity activity, boolean paused) {
        activity.browseTimerPaused = paused;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xlx_voice_activity_browse_web_view);
        adDetail = getIntent().getParcelableExtra("data");
        if (adDetail.browseConfig != null) {
            browseConfig = adDetail.browseConfig;
        }
        failView = findViewById(R.id.xlx_voice_tv_fail);
        errorLayout = findViewById(R.id.xlx_voice_layout_error);
        slideHintView = findViewById(R.id.xlx_voice_iv_slide_hint);
        slideHintTextView = findViewById(R.id.xlx_voice_tv_slide_hint);
        browseTimer = new BrowseTimer(browseConfig.browseSeconds * 1000L);
        findViewById(R.id.xlx_voice_iv_back).setOnClickListener(new BrowseQuitClickListener(this));
        webController = WebViewFactory.create((WebView) findViewById(R.id.xlx_voice_web_view), "", 0);
        webController.setListener(new BrowseWebViewCallback(this));
        webController.loadUrl(adDetail.adUrl);
    }

    @Override
    public void onBackPressed() {
        findViewById(R.id.xlx_voice_iv_back).performClick();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
    }

    public void startBrowse() {
        boolean first = !browseStarted;
        browseStarted = true;
        browseTimer.start();
        if (first) {
            checkBrowseTime();
        }
    }

    /**
     * Once the needed time is browsed, asks the server to verify it; until then looks again each second
     * and keeps the time left that the quit dialog shows.
     */
    public void checkBrowseTime() {
        if (!browseTimer.isCompleted(1)) {
            remainingBrowseTime = browseTimer.neededMillis - browseTimer.spent();
            handler.postDelayed(this::checkBrowseTime, 1000);
            return;
        }
        browseState = 1;
        ApiManager.ApiSingleton.INSTANCE.service.checkBrowse(RequestBodyHelper.create(Collections.singletonMap("logId", adDetail.logId)))
                .enqueue(new BrowseCheckCallback(this));
    }

    public void showSlideGuide(boolean show) {
        slideHintView.setVisibility(show ? View.VISIBLE : View.GONE);
        slideHintTextView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void onScrolled() {
        startBrowse();
    }

    public void onSlideFinished() {
        showSlideGuide(false);
    }

    public void onTouchReleased() {
    }

    /** Pauses the page's countdown; tells whether it was running. */
    public boolean pauseCountdown() {
        return !countdownPaused;
    }

    public void resumeCountdown() {
        countdownPaused = false;
    }

    /** Pauses the browse timer; tells whether it was running. */
    public boolean pauseBrowseTimer() {
        boolean running = browseTimer.startedAt >= 0;
        remainingBrowseTime = Math.max(0, browseTimer.neededMillis - browseTimer.spent());
        browseTimer.pause();
        return running;
    }

    public void resumeBrowseTimer() {
        browseTimer.start();
    }

    public void onRewardSuccess() {
        rewardState = 3;
    }
}
