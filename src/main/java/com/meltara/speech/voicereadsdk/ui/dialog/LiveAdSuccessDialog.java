package com.meltara.speech.voicereadsdk.ui.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.meltara.speech.voicereadsdk.R;
import com.meltara.speech.voicereadsdk.bean.resp.SingleAdDetailResult;

import app.dialog.LiveAdSuccessClickListener;

/**
 * Dialog-styled activity that tells the user the live-ad task is done; its button closes the
 * module's pages.
 */
public class LiveAdSuccessDialog extends Activity {

    public static int staticFlag;
    public SingleAdDetailResult adDetail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xlx_voice_dialog_live_ad_success);
        adDetail = getIntent().getParcelableExtra("data");
        if (adDetail != null) {
            ((TextView) findViewById(R.id.xlx_voice_tv_title)).setText(adDetail.adName);
        }
        findViewById(R.id.xlx_voice_tv_confirm).setOnClickListener(new LiveAdSuccessClickListener(this));
    }

    @Override
    public void onBackPressed() {
    }
}
