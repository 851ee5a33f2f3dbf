package com.meltara.speech.voicereadsdk.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import com.meltara.speech.common.BaseVoiceActivity;
import com.meltara.speech.voicereadsdk.bean.resp.SingleAdDetailResult;
import app.dialog.DuplicatesExcludeDialog;
import app.speech.util.RewardVerifier;
import com.meltara.speech.voicereadsdk.R;

/**
 * Landing page that first asks whether the user has installed the app before (to exclude repeats).
 */
public class SpeechVoiceDuplicatesExcludeQuestionLandingActivity extends BaseVoiceActivity {

    public SingleAdDetailResult adDetail;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xlx_voice_activity_duplicates_exclude_question_landing);
        adDetail = getIntent().getParcelableExtra("data");
        ((TextView) findViewById(R.id.xlx_voice_tv_ad_name)).setText(adDetail.adName);
        if (adDetail.duplicatesExcludeQuestion != null) {
            new DuplicatesExcludeDialog(this, adDetail.logId, adDetail.tagId, adDetail.duplicatesExcludeQuestion).show();
        }
        findViewById(R.id.xlx_voice_iv_close).setOnClickListener(v -> finish());
        RewardVerifier.verifyReward(adDetail.tagId, adDetail.openLogId, adDetail.icpmOne, false);
    }
}
