package com.meltara.speech.voicereadsdk.ui.activity.mutual;

import android.view.View;
import android.widget.TextView;

import com.meltara.speech.base.BaseVoiceActivity;
import com.meltara.speech.voicereadsdk.R;
import com.meltara.speech.voicereadsdk.ui.widget.CountDownTextView;
import com.meltara.speech.voicereadsdk.ui.widget.GestureGuideView;
import com.meltara.speech.voicereadsdk.ui.widget.XfermodeTextView;
import com.meltara.speech.voicereadsdk.ui.widget.XlxVoiceCustomVoiceImage;

import java.util.ArrayList;
import java.util.List;

import page.VoicePage;
import quarofen.ui.AdPageRouter;
import app.speech.util.GestureGuideHolder;
import voice.ReadPageView;

/**
 * The user holds the button and reads the ad's slogan aloud; the recording is uploaded and
 * matched, and a match routes on to the next page.
 */
public class SpeechVoiceSloganReadActivity extends BaseVoiceActivity {

    public static int staticFlag;

    public ReadPageView readingController;
    public XlxVoiceCustomVoiceImage voiceImage;
    public TextView titleView;
    public TextView subtitleView;
    public TextView tipsView;
    public XfermodeTextView sloganView;
    public CountDownTextView countDownView;
    public GestureGuideHolder guideHolder;

    @Override
    public int getLayoutId() {
        return R.layout.xlx_voice_activity_slogan_read;
    }

    @Override
    public void initParams() {
        voiceImage = findViewById(R.id.xlx_voice_voice_image);
        titleView = findViewById(R.id.xlx_voice_tv_title);
        subtitleView = findViewById(R.id.xlx_voice_tv_subtitle);
        tipsView = findViewById(R.id.xlx_voice_tv_read_tips);
        sloganView = findViewById(R.id.xlx_voice_tv_slogan);
        countDownView = findViewById(R.id.xlx_voice_tv_count_down);
        guideHolder = new GestureGuideHolder();
        guideHolder.gestureView = (GestureGuideView) findViewById(R.id.xlx_voice_gesture_guide);
    }

    @Override
    public void initViews() {
        sloganView.setText(adResult.adContent);
        tipsView.setOnClickListener(v -> showReadTips(false, true));
    }

    @Override
    public void initListeners() {
        readingController = new ReadPageView(this, recordState, adResult, voiceImage, titleView, guideHolder,
                subtitleView, sloganView, countDownView, false);
        List<VoicePage> pages = new ArrayList<>();
        pages.add(readingController);
        pages.add(new AdPageRouter(this, this, adResult));
        lifecycle.pages = pages;
    }

    @Override
    public void onAfterCreate() {
        lifecycle.start();
    }

    /**
     * Shows or hides the reading tips (how to read the slogan).
     *
     * @param auto whether the page opened them itself rather than the user
     * @param show whether they are shown
     */
    public void showReadTips(boolean auto, boolean show) {
        tipsView.setVisibility(show ? View.VISIBLE : View.GONE);
    }
}
