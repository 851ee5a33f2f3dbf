package com.meltara.speech.voicereadsdk.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import com.meltara.speech.common.BaseVoiceActivity;
import com.meltara.speech.voicereadsdk.bean.resp.ExperienceAdvertPageInfo;
import com.meltara.speech.voicereadsdk.media.audio.AudioPlayManager;
import com.meltara.speech.voicereadsdk.media.audio.IAudioStrategy;
import app.listener.UploadPictureStepAudioListener;
import com.meltara.speech.voicereadsdk.R;

/**
 * Screenshot task: guides the user (text and audio) to pick the screenshot of the app to upload.
 */
public class SpeechVoiceUploadPictureActivity extends BaseVoiceActivity {

    public ExperienceAdvertPageInfo pageInfo;
    public IAudioStrategy audioPlayer;
    public TextView guideTextView;
    public View stepOneLayout;
    public View stepTwoLayout;
    public View stepTwoActionView;

    public String pictureUrl;
    public android.net.Uri pictureUri;

    /** Shows (again) the guide to the screenshot the task asks for. */
    public void showGuide(boolean auto) {
        stepOneLayout.setVisibility(View.VISIBLE);
        stepTwoLayout.setVisibility(View.INVISIBLE);
        guideTextView.setVisibility(View.VISIBLE);
    }

    /** Forgets the chosen picture so the user picks another. */
    public void resetPicture() {
        stepTwoActionView.setVisibility(View.VISIBLE);
    }

    /** The audio guide is over: the user can pick the picture. */
    public void onGuideFinished() {
        stepTwoActionView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xlx_voice_activity_upload_picture);
        pageInfo = getIntent().getParcelableExtra("EXTRA_EXPERIENCE_ADVERT_PAGE");
        guideTextView = findViewById(R.id.xlx_voice_tv_guide);
        stepOneLayout = findViewById(R.id.xlx_voice_layout_step1);
        stepTwoLayout = findViewById(R.id.xlx_voice_layout_step2);
        stepTwoActionView = findViewById(R.id.xlx_voice_tv_upload);
        audioPlayer = AudioPlayManager.getAudioStrategy();
        audioPlayer.init(this);
        if (pageInfo != null) {
            // the page's voice reads step one; its end shows step two
            audioPlayer.setAudioListener(new UploadPictureStepAudioListener(this));
            audioPlayer.play(pageInfo.getVoiceUrl());
        }
    }
}
