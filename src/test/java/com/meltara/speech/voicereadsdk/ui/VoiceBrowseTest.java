package com.meltara.speech.voicereadsdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.meltara.speech.voicereadsdk.R;
import com.meltara.speech.voicereadsdk.bean.VoiceConfig;
import com.meltara.speech.voicereadsdk.entrance.SpeechVoiceManager;
import com.meltara.speech.voicereadsdk.entrance.SpeechVoiceSdk;
import com.meltara.speech.voicereadsdk.entrance.SimpleVoiceAdListener;
import com.meltara.speech.voicereadsdk.ui.activity.SpeechVoiceBrowseWebViewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.ReplacementServer;
import host.Screens;

/** The browse-web ad: its page counts the browse time, then the server's check pays the host. */
@RunWith(RobolectricTestRunner.class)
public class VoiceBrowseTest {
    private static int users;
    private String verifiedTag;
    private String tagId;

    @Before
    public void setUp() throws Exception {
        ReplacementServer.start();
        SpeechVoiceSdk.init(RuntimeEnvironment.getApplication(), new VoiceConfig.Builder().appId("app-1").build());
    }

    /** Loads the server's browse-web ad for a new user and shows it: the router's page, loaded. */
    private SpeechVoiceBrowseWebViewActivity openLoadedPage() throws Exception {
        SpeechVoiceManager manager = SpeechVoiceManager.getVoiceManager();
        tagId = VoicePageFlowTest.load("browse-user-" + (++users), "browseWeb").tagId;
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        manager.showVoiceAd(host, new SimpleVoiceAdListener() {
            @Override
            public void onRewardVerify(String tag, float ecpm, int stepNum, boolean multiple) {
                verifiedTag = tag;
            }
        });
        SpeechVoiceBrowseWebViewActivity page = Robolectric.buildActivity(SpeechVoiceBrowseWebViewActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        // the web view reports the ad's page started and finished
        WebView web = page.findViewById(R.id.xlx_voice_web_view);
        WebViewClient client = shadowOf(web).getWebViewClient();
        client.onPageStarted(web, shadowOf(web).getLastLoadedUrl(), null);
        client.onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        return page;
    }

    @Test
    public void browsingTheAdsTimePaysTheHost() throws Exception {
        SpeechVoiceBrowseWebViewActivity page = openLoadedPage();
        // the user reads the page for the ad's browse time (3 s)
        Thread.sleep(3000);
        Screens.runUntil(() -> verifiedTag != null);
        assertEquals(tagId, verifiedTag);
        assertEquals(3, page.rewardState);
    }

    @Test
    public void theServerRefusesACheckBeforeTheBrowseTime() throws Exception {
        SpeechVoiceBrowseWebViewActivity page = openLoadedPage();
        // the page's clock runs ahead of the server's: its check comes too early
        Screens.runUntil(() -> page.failView.getVisibility() == View.VISIBLE);
        assertEquals(2, page.rewardState);
        assertNull(verifiedTag);
    }
}
