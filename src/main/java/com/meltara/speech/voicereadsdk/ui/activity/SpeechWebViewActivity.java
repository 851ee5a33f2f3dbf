package com.meltara.speech.voicereadsdk.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toolbar;

import com.meltara.speech.common.BaseVoiceActivity;
import com.meltara.speech.voicereadsdk.R;
import com.meltara.speech.voicereadsdk.bean.resp.SingleAdDetailResult;

import app.listener.WebPageViewClient;
import app.listener.WebViewChromeClient;

/**
 * Plain web page of the module (H5 download page, H5 guide), with a title bar and an optional tip.
 */
public class SpeechWebViewActivity extends BaseVoiceActivity {

    public Toolbar titleBar;
    public WebView webView;
    public TextView tipView;
    public SingleAdDetailResult adDetail;

    public static void start(Context context, String url, SingleAdDetailResult detail, String tips, boolean newTask) {
        start(context, url, detail, tips, "", newTask);
    }

    public static void start(Context context, String url, SingleAdDetailResult detail, String tips, String title, boolean newTask) {
        Intent intent = new Intent(context, SpeechWebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("data", detail);
        intent.putExtra("tips", tips);
        intent.putExtra("title", title);
        if (newTask && !(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xlx_voice_activity_web_view);
        adDetail = getIntent().getParcelableExtra("data");
        titleBar = findViewById(R.id.xlx_voice_title_bar);
        webView = findViewById(R.id.xlx_voice_web_view);
        tipView = findViewById(R.id.xlx_voice_tv_tip);
        titleBar.setTitle(getIntent().getStringExtra("title"));
        titleBar.setNavigationOnClickListener(v -> finish());
        String tips = getIntent().getStringExtra("tips");
        tipView.setText(tips);
        tipView.setVisibility(tips == null || tips.isEmpty() ? View.GONE : View.VISIBLE);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebPageViewClient(this));
        webView.setWebChromeClient(new WebViewChromeClient(this));
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
