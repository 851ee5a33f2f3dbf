package com.meltara.speech.voicereadsdk.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.meltara.speech.common.BaseVoiceActivity;
import com.meltara.speech.voicereadsdk.R;
import com.meltara.speech.voicereadsdk.bean.resp.SingleAdDetailResult;

import api.ApiManager;
import app.listener.LiveAdClickListener;
import app.listener.LiveAdCloseListener;
import app.listener.LiveCheckCallback2;
import http.RequestBodyHelper;

import java.util.Collections;

/**
 * Live-room ad: the user enters the advertised live room and stays the required time for the reward.
 */
public class SpeechVoiceLiveAdActivity extends BaseVoiceActivity {

    public SingleAdDetailResult adDetail;
    public SingleAdDetailResult advertDetail;
    public View guideView;
    public TextView tipTextView;
    public String durationTipTemplate = "再观看${duration}秒即可领取奖励";
    public boolean clickReported;
    public int liveState;

    public static void setClickReported(SpeechVoiceLiveAdActivity activity, boolean reported) {
        activity.clickReported = reported;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xlx_voice_activity_live_ad);
        adDetail = getIntent().getParcelableExtra("data");
        advertDetail = adDetail;
        guideView = findViewById(R.id.xlx_voice_iv_gesture);
        tipTextView = findViewById(R.id.xlx_voice_tv_tip);
        ((TextView) findViewById(R.id.xlx_voice_tv_ad_name)).setText(adDetail.adName);
        findViewById(R.id.xlx_voice_tv_enter).setOnClickListener(new LiveAdClickListener(this));
        findViewById(R.id.xlx_voice_iv_close).setOnClickListener(new LiveAdCloseListener(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // back from the live room: the server tells whether the user stayed there long enough
        if (liveState == 1) {
            ApiManager.ApiSingleton.INSTANCE.service.reportLiveReward(RequestBodyHelper.create(
                    Collections.singletonMap("logId", adDetail.logId))).enqueue(new LiveCheckCallback2(this));
        }
    }
}
