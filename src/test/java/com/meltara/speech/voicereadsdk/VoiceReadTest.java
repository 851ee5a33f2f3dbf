package com.meltara.speech.voicereadsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.meltara.speech.voicereadsdk.bean.AdSlot;
import com.meltara.speech.voicereadsdk.bean.VoiceConfig;
import com.meltara.speech.voicereadsdk.bean.resp.SingleAdDetailResult;
import com.meltara.speech.voicereadsdk.constant.VoiceConstant;
import com.meltara.speech.voicereadsdk.entrance.SpeechVoiceSdk;
import com.meltara.speech.voicereadsdk.ui.widget.XlxVoiceCustomVoiceImage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import backend.ReplacementServer;
import host.Screens;
import page.PageConfigContainer;
import voice.ReadController;
import voice.ReadResultListener;
import voicesession.RecordCallback;
import voicesession.VoiceSession;

/** Reading the slogan aloud: the recording is uploaded, heard and matched on the server. */
@RunWith(RobolectricTestRunner.class)
public class VoiceReadTest {
    private static int users;
    private final VoiceAdTest.HostListener host = new VoiceAdTest.HostListener();
    private VoiceSession session;
    private SingleAdDetailResult ad;

    @Before
    public void setUp() throws Exception {
        ReplacementServer.start();
        SpeechVoiceSdk.init(RuntimeEnvironment.getApplication(), new VoiceConfig.Builder().appId("app-1").build());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SpeechVoiceSdk.getAdManger().loadVoiceAd(activity, new AdSlot.Builder().resourceId("").setUserId("reader-" + (++users)).build(), host);
        Screens.waitFor(() -> !host.events.isEmpty());
        ad = SpeechVoiceSdk.getAdManger().getAdDetail();
        SpeechVoiceSdk.getAdManger().showVoiceAd(activity, host);
        host.events.clear();
        session = new VoiceSession();
        session.activity = activity;
        session.adDetail = ad;
        ReadController controller = new ReadController(activity, session, ad, new XlxVoiceCustomVoiceImage(activity));
        session.callback = new ReadResultListener(controller, new PageConfigContainer());
    }

    @Test
    public void aRecordingOfTheSloganIsHeardAndMatched() throws Exception {
        File voice = new File(RuntimeEnvironment.getApplication().getCacheDir(), "voice.pcm");
        try (FileOutputStream out = new FileOutputStream(voice)) {
            // two seconds of voice at the recorder's 16 kHz 16-bit mono: the slogan's 7 characters at a plain rate
            byte[] pcm = new byte[2 * 32000];
            for (int i = 1; i < pcm.length; i += 2) {
                pcm[i] = 0x40;
            }
            out.write(pcm);
        }
        ReplacementServer server = ReplacementServer.start();
        int matches = server.log.size();
        new RecordCallback(session).onRecordFinished(voice);
        Screens.waitFor(() -> session.voiceContent != null);
        assertEquals(ad.adContent, session.voiceContent);
        Screens.waitFor(() -> server.log.subList(matches, server.log.size()).contains("POST /voice/matchContent"));
        Thread.sleep(300);
        Screens.waitFor(() -> true);
        assertTrue(host.events.toString(), host.events.isEmpty());
    }

    @Test
    public void otherWordsAreNotMatched() throws Exception {
        session.submitVoiceContent(ad, "别的话");
        Screens.waitFor(() -> !host.events.isEmpty());
        assertEquals("error 9001", host.events.get(0));
    }

    @Test
    public void aRefusedRecordingIsAnAdError() throws Exception {
        new RecordCallback(session).onRecordFailed("permission denied");
        Screens.waitFor(() -> !host.events.isEmpty());
        assertEquals("error " + VoiceConstant.RECORD_ERROR, host.events.get(0));
    }
}
