package com.meltara.speech.voicereadsdk.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Toolbar;

import com.google.gson.Gson;
import com.meltara.speech.common.BaseVoiceActivity;
import com.meltara.speech.download.AdLandingHelper;
import com.meltara.speech.voicereadsdk.R;
import com.meltara.speech.voicereadsdk.bean.resp.SingleAdDetailResult;

import app.listener.DownloadStartListener;
import app.listener.LocationWebChromeClient;
import app.listener.LocationWebViewClient;
import app.speech.util.AdClickHandler;
import app.speech.util.RewardVerifier;

/**
 * The ad's web landing page: the page can start the app's download through the module and is
 * told the download's progress and the install's result.
 */
public class SpeechWebLocationActivity extends BaseVoiceActivity {

    /** Settings of the landing page that the server sends with it. */
    public static class LandingConfig {
        public String tenpayReferer;
    }

    public SingleAdDetailResult adDetail;
    public LandingConfig landingConfig = new LandingConfig();
    public String landingUrl;
    public WebView webView;
    public Toolbar titleBar;
    public View rootView;
    public View loadingView;
    public View animationView;
    public AdLandingHelper downloader;
    public boolean resetTimeEnabled;
    public boolean jumped;
    public boolean downloadStarted;
    public boolean animationEnded;

    public static void start(Context context, String url, SingleAdDetailResult detail, String overPageRaw, boolean resetTime) {
        Intent intent = new Intent(context, SpeechWebLocationActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("data", detail);
        intent.putExtra("over_page_raw", overPageRaw);
        intent.putExtra("reset_time", resetTime);
        context.startActivity(intent);
    }

    public static void sendToWeb(SpeechWebLocationActivity activity, String method, Object data) {
        activity.callJs(method, new Gson().toJson(data));
    }

    public static void setJumped(SpeechWebLocationActivity activity, boolean jumped) {
        activity.jumped = jumped;
    }

    public static void setDownloadStarted(SpeechWebLocationActivity activity, boolean started) {
        activity.downloadStarted = started;
    }

    public static void setAnimationEnded(SpeechWebLocationActivity activity, boolean ended) {
        activity.animationEnded = ended;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xlx_voice_activity_web_location);
        adDetail = getIntent().getParcelableExtra("data");
        landingUrl = getIntent().getStringExtra("url");
        resetTimeEnabled = getIntent().getBooleanExtra("reset_time", false);
        rootView = findViewById(R.id.xlx_voice_root_layout);
        titleBar = findViewById(R.id.xlx_voice_title_bar);
        webView = findViewById(R.id.xlx_voice_web_view);
        loadingView = findViewById(R.id.xlx_voice_loading);
        animationView = findViewById(R.id.xlx_voice_iv_animation);
        downloader = AdLandingHelper.getInstance(this, adDetail.adId, adDetail.logId, adDetail.packageName);
        titleBar.setNavigationOnClickListener(v -> onBackPressed());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(this, "xlxVoice");
        webView.setWebViewClient(new LocationWebViewClient(this));
        webView.setWebChromeClient(new LocationWebChromeClient(this));
        webView.setDownloadListener(new DownloadStartListener(this, downloader.fileManager));
        webView.loadUrl(landingUrl);
        RewardVerifier.verifyReward(adDetail.tagId, adDetail.openLogId, adDetail.icpmOne, false);
    }

    /** Calls a function of the page with one argument (already in JS form). */
    public void callJs(String method, String argument) {
        webView.evaluateJavascript(String.format("javascript:%s(%s)", method, argument == null ? "" : argument), null);
    }

    public void callJsMethod(String method, String argument) {
        callJs(method, argument);
    }

    /** Back to the state before the page's animation. */
    public void resetState() {
        animationView.setVisibility(View.GONE);
    }

    @JavascriptInterface
    public void close() {
        runOnUiThread(this::finish);
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            // the landing's back ends the ad (or asks first, as the ad's landingBackShow says)
            AdClickHandler.handleLandingBack(this, true, downloader, adDetail);
        }
    }
}
