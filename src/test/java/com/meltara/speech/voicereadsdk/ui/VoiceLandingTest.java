package com.meltara.speech.voicereadsdk.ui;

import static host.Screens.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.meltara.speech.adapter.DuplicatesExcludeAdapter;
import com.meltara.speech.voicereadsdk.R;
import com.meltara.speech.voicereadsdk.bean.VoiceConfig;
import com.meltara.speech.voicereadsdk.bean.resp.OverPageResult;
import com.meltara.speech.voicereadsdk.bean.resp.OverPageRewardList;
import com.meltara.speech.voicereadsdk.bean.resp.SingleAdDetailResult;
import com.meltara.speech.voicereadsdk.entrance.SimpleVoiceAdListener;
import com.meltara.speech.voicereadsdk.entrance.SpeechVoiceSdk;
import com.meltara.speech.voicereadsdk.ui.activity.SpeechVoiceAppInfoActivity;
import com.meltara.speech.voicereadsdk.ui.activity.SpeechVoiceClockLandingActivity;
import com.meltara.speech.voicereadsdk.ui.activity.SpeechVoiceDuplicatesExcludeQuestionLandingActivity;
import com.meltara.speech.voicereadsdk.ui.activity.introduce.SpeechVoicePictureFullActivity;
import com.meltara.speech.voicereadsdk.ui.activity.SpeechVoiceClockPopupWindowLandingActivity;
import com.meltara.speech.voicereadsdk.ui.activity.SpeechVoiceMultipleRewardLandingActivity;
import com.meltara.speech.voicereadsdk.ui.activity.SpeechVoicePopupFuzzyLandingActivity;
import com.meltara.speech.voicereadsdk.ui.activity.SpeechVoicePopupWhiteLandingActivity;
import com.meltara.speech.voicereadsdk.ui.activity.SpeechWebViewActivity;
import com.meltara.speech.voicereadsdk.ui.activity.mutual.SpeechVoiceSloganReadActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.services.FileDownloadService;

import java.time.Duration;

import app.dialog.DuplicatesExcludeDialog;
import app.speech.util.PrefsHolder;
import backend.ReplacementServer;
import quarofen.ui.AdPageRouter;

/** The landing pages the router opens after an ad's last page, and what each of them does. */
@RunWith(RobolectricTestRunner.class)
public class VoiceLandingTest {
    private static int users;
    private String user;

    @Before
    public void setUp() throws Exception {
        ReplacementServer.start();
        SpeechVoiceSdk.init(RuntimeEnvironment.getApplication(), new VoiceConfig.Builder().appId("app-1").build());
        user = "landing-user-" + (++users);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 10));
    }

    private SingleAdDetailResult load(String kind) throws InterruptedException {
        return VoicePageFlowTest.load(user, kind);
    }

    /** The landing page the router opens from the ad's last page (its slogan reading, holding {@code over}). */
    private Intent land(SingleAdDetailResult ad, OverPageResult over) {
        SpeechVoiceSloganReadActivity page = route(ad, over);
        Intent landing = shadowOf(page).getNextStartedActivity();
        assertNotNull("no landing page opened", landing);
        assertTrue(page.isFinishing());
        return landing;
    }

    private SpeechVoiceSloganReadActivity route(SingleAdDetailResult ad, OverPageResult over) {
        SpeechVoiceSloganReadActivity page = VoicePageFlowTest.readingPage(ad, over);
        new AdPageRouter(page, page, ad).onAction(page.lifecycle);
        return page;
    }

    private static <T extends Activity> T open(Class<T> page, Intent intent) {
        assertEquals(page.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(page, intent).setup().get();
    }

    private static String text(Activity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void routerLandsEachKindOfAdOnItsPageWithTheAdAndOverPage() throws Exception {
        String[] kinds = {"clock", "clockPopup", "popup", "popupFuzzy", "multipleRewardLanding"};
        Class<?>[] pages = {SpeechVoiceClockLandingActivity.class, SpeechVoiceClockPopupWindowLandingActivity.class,
                SpeechVoicePopupWhiteLandingActivity.class, SpeechVoicePopupFuzzyLandingActivity.class,
                SpeechVoiceMultipleRewardLandingActivity.class};
        for (int i = 0; i < kinds.length; i++) {
            SingleAdDetailResult ad = load(kinds[i]);
            OverPageResult over = VoicePageFlowTest.overPage(ad);
            Activity page = open((Class<? extends Activity>) pages[i], land(ad, over));
            // the page read the ad and the over page under the keys the router put them
            assertEquals(kinds[i], ad.adName, text(page, R.id.xlx_voice_tv_ad_name));
            assertEquals(kinds[i], over.getButtonMsg(), text(page, R.id.xlx_voice_tv_download));
        }
    }

    @Test
    public void clockLandingButtonOpensTheOverPagesDownloadAndCloseEndsTheAd() throws Exception {
        SingleAdDetailResult ad = load("clock");
        OverPageResult over = VoicePageFlowTest.overPage(ad);
        SpeechVoiceClockLandingActivity page = open(SpeechVoiceClockLandingActivity.class, land(ad, over));
        // the reward steps the over page carries, one a price step of the ad: what the app gives for it (50 coins at 10)
        assertEquals("领取50金币奖励", ((OverPageRewardList) page.progressDelegate.items.get(0)).getMessage());
        assertEquals(2, page.progressDelegate.getItemCount());
        page.actionButton.performClick();
        Intent web = shadowOf(page).getNextStartedActivity();
        assertEquals(SpeechWebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(over.getDownloadUrl(), web.getStringExtra("url"));
        page.findViewById(R.id.xlx_voice_iv_close).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void clockPopupGivenNoOverPageAsksTheServerForIt() throws Exception {
        SingleAdDetailResult ad = load("clockPopup");
        SpeechVoiceClockPopupWindowLandingActivity page = open(SpeechVoiceClockPopupWindowLandingActivity.class, land(ad, null));
        runUntil(() -> page.overPageResult != null);
        assertEquals(VoicePageFlowTest.overPage(ad).getButtonMsg(), page.actionButton.getText().toString());
        assertEquals(ad.adName, page.keywordDelegate.items.get(page.keywordDelegate.items.size() - 1));
    }

    @Test
    public void whitePopupShowsTheDownloadProgressAndItsCloseTellsTheHost() throws Exception {
        SingleAdDetailResult ad = load("popup");
        final boolean[] closed = {false};
        SpeechVoiceSdk.getAdManger().showVoiceAd(Robolectric.buildActivity(Activity.class).setup().get(), new SimpleVoiceAdListener() {
            @Override
            public void onAdClose() {
                closed[0] = true;
            }
        });
        SpeechVoicePopupWhiteLandingActivity page = open(SpeechVoicePopupWhiteLandingActivity.class, land(ad, VoicePageFlowTest.overPage(ad)));
        page.landingHelper.fileManager.callback.onProgress(42);
        assertEquals("正在加速下载中(42%)", page.actionButton.getText().toString());
        page.findViewById(R.id.xlx_voice_iv_close).performClick();
        assertTrue(page.isFinishing());
        assertTrue(closed[0]);
    }

    @Test
    public void fuzzyPopupForAnAdWithNoOverPageLoadsItAndShowsTheDownload() throws Exception {
        SingleAdDetailResult ad = load("popup");
        SpeechVoicePopupFuzzyLandingActivity page = open(SpeechVoicePopupFuzzyLandingActivity.class, land(ad, null));
        runUntil(() -> page.overPageResult != null);
        assertEquals(ad.adContent, text(page, R.id.xlx_voice_tv_ad_desc));
        assertEquals(page.overPageResult.getButtonMsg(), page.downloadButton.getText().toString());
        // the button pulses until the download reports progress
        assertNotNull(page.animationDisposable);
        page.landingHelper.fileManager.callback.onProgress(42);
        assertEquals("42%", page.downloadButton.getText().toString());
        assertNull(page.animationDisposable);
    }

    @Test
    public void multipleRewardLandingButtonOpensTheDownloadAndBackEndsTheAd() throws Exception {
        SingleAdDetailResult ad = load("multipleRewardLanding");
        OverPageResult over = VoicePageFlowTest.overPage(ad);
        SpeechVoiceMultipleRewardLandingActivity page = open(SpeechVoiceMultipleRewardLandingActivity.class, land(ad, over));
        page.actionButton.performClick();
        assertEquals(over.getDownloadUrl(), shadowOf(page).getNextStartedActivity().getStringExtra("url"));
        // the back button takes no click within 800 ms of the clock's start
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        page.findViewById(R.id.xlx_voice_iv_back).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void appInfoLandingShowsTheAppAndItsProgressBarStartsTheDownloadAndShowsProgress() throws Exception {
        SingleAdDetailResult ad = load("appInfo");
        SpeechVoiceAppInfoActivity page = open(SpeechVoiceAppInfoActivity.class,
                shadowOf(route(ad, VoicePageFlowTest.overPage(ad))).getNextStartedActivity());
        assertEquals(ad.adContent, text(page, R.id.xlx_voice_tv_ad_desc));
        assertEquals(ad.advertAppInfo.downloadButtonText, text(page, R.id.xlx_voice_tv_download));
        // the progress bar takes no click within 800 ms of the clock's start
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // the downloader's own service runs in its own process, which is not here
        shadowOf(RuntimeEnvironment.getApplication()).declareComponentUnbindable(
                new ComponentName(page, FileDownloadService.SeparateProcessService.class));
        page.findViewById(R.id.xlx_voice_pb_download).performClick();
        assertTrue(page.landingHelper.downloadStarted);
        // the downloader hands the task to its service from its own thread: let it try before the test ends
        Thread.sleep(300);
        assertEquals(View.INVISIBLE, page.downloadHintView.getVisibility());
        page.landingHelper.fileManager.callback.onProgress(42);
        assertEquals("42%", text(page, R.id.xlx_voice_tv_download));
        assertEquals(42, ((ProgressBar) page.findViewById(R.id.xlx_voice_pb_download)).getProgress());
        // the download fails (as the downloader reports a network error): its ongoing notification goes
        NotificationManager notifications = (NotificationManager) page.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(notifications).size());
        BaseDownloadTask task = page.landingHelper.fileManager.downloadTask;
        java.lang.reflect.Method error = task.getListener().getClass().getMethod("error", BaseDownloadTask.class, Throwable.class);
        error.setAccessible(true);
        error.invoke(task.getListener(), task, new java.io.IOException("network"));
        assertEquals(0, shadowOf(notifications).size());
    }

    @Test
    public void answeringThatTheAppWasInstalledLandsTheAdOnTheDuplicatesQuestionPage() throws Exception {
        SingleAdDetailResult ad = load("duplicatesQuestion");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AdPageRouter.startNextPage(host, ad, null, null, null, 0);
        Robolectric.buildActivity(SpeechVoicePictureFullActivity.class, shadowOf(host).getNextStartedActivity()).setup();
        // the page asks to turn the sound up (when it is low) before it plays the ad's voice, which asks the question at its start
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        if (!(ShadowDialog.getLatestDialog() instanceof DuplicatesExcludeDialog)) {
            ShadowDialog.getLatestDialog().findViewById(R.id.xlx_voice_tv_confirm).performClick();
        }
        runUntil(() -> ShadowDialog.getLatestDialog() instanceof DuplicatesExcludeDialog);
        DuplicatesExcludeDialog question = (DuplicatesExcludeDialog) ShadowDialog.getLatestDialog();
        shadowOf(Looper.getMainLooper()).idle();
        ((DuplicatesExcludeAdapter.DuplicatesExcludeViewHolder) question.rvQuestion.findViewHolderForAdapterPosition(0)).questionText.performClick();
        assertFalse(question.isShowing());
        open(SpeechVoiceDuplicatesExcludeQuestionLandingActivity.class, land(ad, VoicePageFlowTest.overPage(ad)));
        PrefsHolder.getPreferences().edit().remove("duplicates_exclude_question").commit();
    }
}
