/*
 * Shows a message passed in the intent, with an optional title, as an activity laid out as a
 * dialog; the ok and close buttons both finish it, and the back key is ignored.
 */
package com.evsanix.xclxx.view.dialog;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import com.evsanix.xclxx.view.BaseActivity;
import com.kwad.sdk.R;

public class TipsDialog extends BaseActivity{

    private void onOkClick(View view){
        finish();
    }

    private void onChannelClick(View view){
        finish();
    }

    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onLoad(Bundle savedInstanceState) {
        // Without a title extra, the layout's own title text stays; the message is set on every
        // load.
        if (getIntent().hasExtra("title")) {
            setText(R.id.title, getIntent().getStringExtra("title"));
        }
        setText(R.id.message,getIntent().getStringExtra("message"));
        findViewById(com.evsanix.ydlxx.R.id.ok).setOnClickListener(this::onOkClick);
        findViewById(com.evsanix.ydlxx.R.id.channel).setOnClickListener(this::onChannelClick);
    }

    @Override
    protected void onLoadContentView() {
        setContentView(com.evsanix.ydlxx.R.layout.dialog_tips);
        setStatusBarFullTransparent(false);
        // #99000000 is black at alpha 0x99, about 60% opaque, so the screen behind the content is
        // dimmed rather than hidden.
        findViewById(com.evsanix.ydlxx.R.id.bg).setBackgroundColor(Color.parseColor("#99000000"));
    }
}
