package com.meltara.speech.voicereadsdk.ui.activity.mutual;

import android.widget.TextView;

import com.meltara.speech.base.BaseVoiceActivity;
import com.meltara.speech.voicereadsdk.R;
import com.meltara.speech.voicereadsdk.ui.widget.GestureGuideView;
import com.meltara.speech.voicereadsdk.ui.widget.XfermodeTextView;
import com.meltara.speech.voicereadsdk.ui.widget.XlxVoiceCustomVoiceImage;

import java.util.ArrayList;
import java.util.List;

import app.dialog.OpenRedPackageExitDialog;
import page.VoicePage;
import quarofen.ui.AdPageRouter;
import quarofen.ui.ReadingPage;

/**
 * "Open the red packet" page: one tap on the button verifies the reading, then the ad's voice
 * plays over the slogan text and the page routes on.
 */
public class SpeechVoiceOpenActivity extends BaseVoiceActivity {

    /** Callbacks of the page's exit dialog. */
    public static class ExitCallback {
        /** Leads the exit dialog back to this page. */
        public static class ExitTipListener implements OpenRedPackageExitDialog.OpenExitListener {
            public final SpeechVoiceOpenActivity activity;

            public ExitTipListener(SpeechVoiceOpenActivity activity) {
                this.activity = activity;
            }

            public SpeechVoiceOpenActivity getActivity() {
                return activity;
            }
        }
    }

    public ReadingPage readingPage;
    public ReadingPage readController;
    public XlxVoiceCustomVoiceImage voiceImage;
    public TextView tipView;
    public TextView hintView;
    public XfermodeTextView contentView;
    public GestureGuideView guideView;

    @Override
    public int getLayoutId() {
        return R.layout.xlx_voice_activity_open;
    }

    @Override
    public void initParams() {
        voiceImage = findViewById(R.id.xlx_voice_voice_image);
        tipView = findViewById(R.id.xlx_voice_tv_tip);
        hintView = findViewById(R.id.xlx_voice_tv_hint);
        contentView = findViewById(R.id.xlx_voice_tv_slogan);
        guideView = findViewById(R.id.xlx_voice_gesture_guide);
    }

    @Override
    public void initViews() {
        contentView.setText(adResult.adContent);
    }

    @Override
    public void initListeners() {
        readingPage = new ReadingPage(adResult, voiceImage, tipView, contentView, hintView, guideView);
        readController = readingPage;
        List<VoicePage> pages = new ArrayList<>();
        pages.add(readingPage);
        pages.add(new AdPageRouter(this, this, adResult));
        lifecycle.pages = pages;
    }

    @Override
    public void onAfterCreate() {
        lifecycle.start();
    }
}
