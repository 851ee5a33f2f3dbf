package com.meltara.speech.voicereadsdk.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.meltara.speech.common.BaseVoiceActivity;
import com.meltara.speech.voicereadsdk.R;
import com.meltara.speech.voicereadsdk.bean.resp.AdvertInteract;
import com.meltara.speech.voicereadsdk.bean.resp.SingleAdDetailResult;
import com.meltara.speech.voicereadsdk.component.animation.AnimationCreator;
import com.meltara.speech.web.WebController;
import com.meltara.speech.web.WebViewFactory;

/**
 * Interactive web task: the user plays the ad page's lucky draw the required number of times.
 */
public class SpeechVoiceIntroduceWebViewActivity extends BaseVoiceActivity {

    public SingleAdDetailResult adDetail;
    public AdvertInteract advertInteract;
    public AdvertInteract interactInfo;
    public int interactIndex;
    public int userTimes;
    public int drawCount;
    public boolean isRewardVerified;
    public boolean rewardCompleted;
    public boolean keywordMatched;
    public WebController webController;
    public WebController urlLoader;
    public TextView drawButton;
    public TextView changeButton;
    public TextView drawTimesView;
    public TextView progressTextView;
    public ProgressBar progressBar;
    public View guideView;
    public View gestureView;
    public View handView;
    public AnimationCreator.AnimationDisposable gestureAnimation;
    public Runnable gestureRunnable;
    public Runnable pendingTask;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public boolean loading;
    public boolean taskFinished;

    public static void setLoading(SpeechVoiceIntroduceWebViewActivity activity, boolean loading) {
        activity.loading = loading;
    }

    public static void setTaskState(SpeechVoiceIntroduceWebViewActivity activity, boolean finished) {
        activity.taskFinished = finished;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xlx_voice_activity_introduce_web_view);
        adDetail = getIntent().getParcelableExtra("data");
        drawButton = findViewById(R.id.xlx_voice_tv_draw);
        changeButton = findViewById(R.id.xlx_voice_tv_change);
        drawTimesView = findViewById(R.id.xlx_voice_tv_draw_times);
        progressTextView = findViewById(R.id.xlx_voice_tv_progress);
        progressBar = findViewById(R.id.xlx_voice_pb_progress);
        guideView = findViewById(R.id.xlx_voice_layout_guide);
        gestureView = findViewById(R.id.xlx_voice_iv_gesture);
        handView = findViewById(R.id.xlx_voice_iv_hand);
        webController = WebViewFactory.create((WebView) findViewById(R.id.xlx_voice_web_view), "", 0);
        urlLoader = webController;
        webController.loadUrl(getCurrentUrl());
    }

    /** The page of the current draw. */
    public String getCurrentUrl() {
        if (advertInteract != null && advertInteract.getInteracts() != null && !advertInteract.getInteracts().isEmpty()) {
            return advertInteract.getInteracts().get(interactIndex).getUrl();
        }
        return adDetail.adUrl;
    }

    /** Loads the next draw. */
    public void refreshInteract() {
        webController.loadUrl(getCurrentUrl());
    }

    public void onRewardVerified() {
        isRewardVerified = true;
        rewardCompleted = true;
    }
}
