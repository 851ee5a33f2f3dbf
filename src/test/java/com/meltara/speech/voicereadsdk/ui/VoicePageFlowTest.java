package com.meltara.speech.voicereadsdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.meltara.speech.voicereadsdk.R;
import com.meltara.speech.voicereadsdk.bean.AdSlot;
import com.meltara.speech.voicereadsdk.bean.VoiceConfig;
import com.meltara.speech.voicereadsdk.bean.resp.OverPageResult;
import com.meltara.speech.voicereadsdk.bean.resp.SingleAdDetailResult;
import com.meltara.speech.voicereadsdk.entrance.SpeechVoiceManager;
import com.meltara.speech.voicereadsdk.entrance.SpeechVoiceSdk;
import com.meltara.speech.voicereadsdk.entrance.VoiceAdPluginLoadListener;
import com.meltara.speech.voicereadsdk.ui.activity.SpeechVoiceBrowseWebViewActivity;
import com.meltara.speech.voicereadsdk.ui.activity.SpeechVoiceIntroduceWebViewActivity;
import com.meltara.speech.voicereadsdk.ui.activity.SpeechVoiceLiveAdActivity;
import com.meltara.speech.voicereadsdk.ui.activity.SpeechVoiceLiveVideoStyle1Activity;
import com.meltara.speech.voicereadsdk.ui.activity.SpeechVoiceMultipleRewardSingleActivity;
import com.meltara.speech.voicereadsdk.ui.activity.SpeechVoiceTiktokMallIntroduceActivity;
import com.meltara.speech.voicereadsdk.ui.activity.SpeechWebLocationActivity;
import com.meltara.speech.voicereadsdk.ui.activity.introduce.SpeechVoicePictureFullActivity;
import com.meltara.speech.voicereadsdk.ui.activity.introduce.SpeechVoiceSoundFullActivity;
import com.meltara.speech.voicereadsdk.ui.activity.introduce.SpeechVoiceVideoFullActivity;
import com.meltara.speech.voicereadsdk.ui.activity.mutual.SpeechVoiceOpenActivity;
import com.meltara.speech.voicereadsdk.ui.activity.mutual.SpeechVoiceSloganReadActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;

import backend.ReplacementServer;
import host.Screens;
import quarofen.ui.AdPageRouter;
import request.LiveRequest;

/** The module's page flow from a loaded ad: intro pages, reading the slogan aloud, landing pages. */
@RunWith(RobolectricTestRunner.class)
public class VoicePageFlowTest {
    private static int users;
    private Activity host;
    private String user;

    @Before
    public void setUp() throws Exception {
        ReplacementServer.start();
        SpeechVoiceSdk.init(RuntimeEnvironment.getApplication(), new VoiceConfig.Builder().appId("app-1").build());
        host = Robolectric.buildActivity(Activity.class).setup().get();
        user = "flow-user-" + (++users);
        // every voice the pages play lasts one second
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 10));
    }

    private SingleAdDetailResult load(String kind) throws InterruptedException {
        return load(user, kind);
    }

    /** Loads the server's ad of this kind for {@code user}, as the module does for a tag id. */
    public static SingleAdDetailResult load(String user, String kind) throws InterruptedException {
        final boolean[] loaded = {false};
        SpeechVoiceManager.getVoiceManager().getSingleAdDetail(new AdSlot.Builder().resourceId("").setUserId(user).build(), kind,
                new VoiceAdPluginLoadListener() {
                    @Override
                    public void onAdLoadSuccess(float a, float b, float c, int d, int e) {
                        loaded[0] = true;
                    }

                    @Override
                    public void onAdLoadError(int code, String message) {
                    }
                });
        Screens.runUntil(() -> loaded[0]);
        return SpeechVoiceManager.getVoiceManager().getAdDetail();
    }

    private static Intent next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no page opened", intent);
        return intent;
    }

    public static OverPageResult overPage(SingleAdDetailResult ad) throws InterruptedException {
        final OverPageResult[] result = {null};
        new LiveRequest().requestOverPage(ad.logId, new http.ApiCallback<OverPageResult>() {
            @Override
            public void onSuccess(OverPageResult data) {
                result[0] = data;
            }
        });
        Screens.runUntil(() -> result[0] != null);
        return result[0];
    }

    @Test
    @SuppressWarnings("unchecked")
    public void routerOpensTheFirstPageOfEachKindOfAd() throws Exception {
        String[] kinds = {"sound", "video", "picture", "mall", "slogan", "open", "introduceWeb", "liveAd", "browseWeb", "live"};
        Class<?>[] pages = {SpeechVoiceSoundFullActivity.class, SpeechVoiceVideoFullActivity.class, SpeechVoicePictureFullActivity.class,
                SpeechVoiceTiktokMallIntroduceActivity.class, SpeechVoiceSloganReadActivity.class, SpeechVoiceOpenActivity.class,
                SpeechVoiceIntroduceWebViewActivity.class, SpeechVoiceLiveAdActivity.class, SpeechVoiceBrowseWebViewActivity.class,
                SpeechVoiceLiveVideoStyle1Activity.class};
        for (int i = 0; i < kinds.length; i++) {
            AdPageRouter.startNextPage(host, load(kinds[i]), null, null, null, 0);
            Intent intent = next(host);
            assertEquals(kinds[i], pages[i].getName(), intent.getComponent().getClassName());
            assertEquals(1, intent.getIntExtra("EXTRA_PAGE_COUNT", 0));
            if (i < 6 && i != 3) {
                continue;
            }
            // the mall, web and live pages open on the ad they are given
            Activity page = Robolectric.buildActivity((Class<? extends Activity>) pages[i], intent).setup().get();
            Thread.sleep(300);
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(kinds[i], page.isFinishing());
        }
    }

    @Test
    public void introPagePlaysTheAdVoiceThenOpensTheSloganReading() throws Exception {
        SingleAdDetailResult ad = load("sound");
        AdPageRouter.startNextPage(host, ad, null, null, null, 0);
        SpeechVoiceSoundFullActivity intro = Robolectric.buildActivity(SpeechVoiceSoundFullActivity.class, next(host)).setup().get();
        // the page asks to turn the sound up (when it is low) before it plays the ad's voice
        shadowOf(Looper.getMainLooper()).idle();
        Dialog volume = ShadowDialog.getLatestDialog();
        if (volume != null && volume.isShowing()) {
            volume.findViewById(R.id.xlx_voice_tv_confirm).performClick();
        }
        Screens.runUntil(() -> shadowOf(intro).peekNextStartedActivity() != null);
        Intent reading = next(intro);
        assertEquals(SpeechVoiceSloganReadActivity.class.getName(), reading.getComponent().getClassName());
        assertEquals(2, reading.getIntExtra("EXTRA_PAGE_COUNT", 0));
        assertTrue(intro.isFinishing());
    }

    private SpeechVoiceSloganReadActivity readingPage(SingleAdDetailResult ad) throws Exception {
        return readingPage(ad, overPage(ad));
    }

    /** The ad's slogan reading as its second page, holding the over page {@code over} (may be null). */
    public static SpeechVoiceSloganReadActivity readingPage(SingleAdDetailResult ad, OverPageResult over) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SpeechVoiceSloganReadActivity.class);
        intent.putExtra("data", ad);
        intent.putExtra("EXTRA_PAGE_COUNT", 2);
        intent.putExtra("EXTRA_OVER_PAGE", over);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        return Robolectric.buildActivity(SpeechVoiceSloganReadActivity.class, intent).setup().get();
    }

    /**
     * The microphone hears a voice for its first {@code voiced} bytes, then quiet. Like a real one it
     * gives 16 kHz 16-bit mono, 32 bytes a millisecond: Robolectric's own source answers at once, so a
     * recording of a fraction of a second grew to hundreds of MB, and its upload held the (one-thread)
     * server up into the next test.
     */
    public static void microphone(int voiced) {
        ShadowAudioRecord.setSourceProvider(record -> new ShadowAudioRecord.AudioRecordSource() {
            int sent;

            @Override
            public int readInByteArray(byte[] data, int off, int len, boolean blocking) {
                for (int i = 0; i < len; i++) {
                    data[off + i] = sent < voiced ? (byte) ('a' + sent % 26) : 0;
                    sent++;
                }
                try {
                    Thread.sleep(Math.max(1, len / 32));
                } catch (InterruptedException e) {
                    return 0;
                }
                return len;
            }
        });
    }

    /** The user holds the record button {@code millis} long. */
    public static void hold(SpeechVoiceSloganReadActivity page, long millis) throws InterruptedException {
        long t = SystemClock.uptimeMillis();
        page.voiceImage.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        Thread.sleep(millis);
        page.voiceImage.dispatchTouchEvent(MotionEvent.obtain(t, t + millis, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    /** The user reads the whole slogan aloud: its 7 characters take 1.75 s at a plain rate, the user speaks 2 s. */
    public static void readAloud(SpeechVoiceSloganReadActivity page) throws InterruptedException {
        microphone(2 * 32000);
        hold(page, 2100);
    }

    @Test
    public void readingTheSloganAloudOpensTheLandingPage() throws Exception {
        SingleAdDetailResult ad = load("sound");
        SpeechVoiceSloganReadActivity page = readingPage(ad);
        readAloud(page);
        Screens.runUntil(page::isFinishing);
        assertEquals(SpeechWebLocationActivity.class.getName(), next(page).getComponent().getClassName());
    }

    @Test
    public void aSilentReadingIsRefusedAndTheUserReadsAgain() throws Exception {
        microphone(0);
        SingleAdDetailResult ad = load("sound");
        SpeechVoiceSloganReadActivity page = readingPage(ad);
        hold(page, 200);
        // the server hears nothing: the page stays, ready to record again
        Screens.runUntil(() -> page.voiceImage.isEnabled() && !page.voiceImage.isRecording && page.voiceImage.loadingView.getVisibility() != View.VISIBLE);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(page.isFinishing());
        assertNull(shadowOf(page).getNextStartedActivity());
    }

    @Test
    public void experienceAdLandsOnTheMultipleRewardPage() throws Exception {
        SingleAdDetailResult ad = load("experience");
        // the ad's last page (its slogan reading) routes to the landing page
        SpeechVoiceSloganReadActivity page = readingPage(ad);
        new AdPageRouter(page, page, ad).onAction(page.lifecycle);
        Intent landing = next(page);
        assertEquals(SpeechVoiceMultipleRewardSingleActivity.class.getName(), landing.getComponent().getClassName());
        SpeechVoiceMultipleRewardSingleActivity reward = Robolectric.buildActivity(SpeechVoiceMultipleRewardSingleActivity.class, landing).setup().get();
        Screens.runUntil(() -> reward.advertPageInfo != null);
        assertEquals(3, reward.advertPageInfo.getTaskNeedSeconds());
    }
}
