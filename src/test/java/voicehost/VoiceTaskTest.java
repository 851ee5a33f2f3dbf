package voicehost;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.evsanix.xclxx.view.activity.LingQuanActivity;
import com.evsanix.xclxx.view.tabactivity.TabTaskAcitivity;
import com.evsanix.ydlxx.R;
import com.evsanix.ydlxx.wxapi.WXEntryActivity;
import com.google.gson.Gson;
import com.meltara.speech.voicereadsdk.bean.resp.SingleAdDetailResult;
import com.meltara.speech.voicereadsdk.component.RewardConverter;
import com.meltara.speech.voicereadsdk.ui.activity.mutual.SpeechVoiceSloganReadActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import android.Manifest;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.meltara.speech.voicereadsdk.ui.VoicePageFlowTest;
import com.meltara.speech.voicereadsdk.ui.activity.SpeechVoiceMultipleRewardInflationEnterActivity;
import com.meltara.speech.voicereadsdk.ui.activity.SpeechVoiceMultipleRewardSingleActivity;
import com.meltara.speech.voicereadsdk.ui.activity.SpeechWebLocationActivity;
import com.meltara.speech.voicereadsdk.ui.activity.introduce.SpeechVoiceSloganIntroduceActivity;
import com.meltara.speech.voicereadsdk.ui.activity.introduce.SpeechVoiceVideoFullActivity;
import com.meltara.speech.voicereadsdk.ui.activity.mutual.SpeechVoiceOpenActivity;

import org.junit.After;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import app.speech.util.AdActivityStack;
import config.AppConfig;
import host.Screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The host's voice red-packet task: from the task tab (or the coupon centre) through the voice module's pages to the host's reward. */
@RunWith(RobolectricTestRunner.class)
public class VoiceTaskTest {

    /** The host's reward dialog (kept by its singleton) is closed while this test's looper runs. */
    @After
    public void closeDialogs() {
        settle();
        for (android.app.Dialog d : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            if (d.isShowing()) d.dismiss();
        }
    }

    private static void login(String code) throws Exception {
        Screens.reset();
        Screens.installWeChat();
        AppConfig.wxState = "ydlxx240424_login_1";
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.code = code;
        resp.state = AppConfig.wxState;
        Screens.launch(WXEntryActivity.class, Screens.weChatReply(resp));
        Screens.waitFor(() -> AppConfig.userInfo != null);
    }

    private static int point() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(backend.ReplacementServer.start().address() + "/api/v2/member/info").openConnection();
            c.setRequestProperty("Authorization", "Bearer " + AppConfig.accessToken);
            try (InputStream in = c.getInputStream()) {
                in.transferTo(out);
            }
            return ((Number) ((Map<?, ?>) new Gson().fromJson(out.toString("UTF-8"), Map.class).get("data")).get("point")).intValue();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Lets replies on their way reach the screens. */
    private static void settle() {
        long end = System.currentTimeMillis() + 500;
        Screens.waitFor(() -> System.currentTimeMillis() > end);
    }

    /**
     * Opens a task centre, taps the voice task {@code times} times (the user leaves the earlier ads
     * unopened) and returns the module's first page that the last ad opens.
     */
    private static Intent openVoiceTask(Class<? extends Activity> centre, int times) {
        Activity tasks = centre == LingQuanActivity.class ? Screens.couponCentre() : Screens.taskCentre().get();
        View voice = Screens.taskRow(tasks, "语音红包");
        Intent[] page = {null};
        for (int i = 0; i < times; i++) {
            voice.performClick();
            Screens.waitFor(() -> (page[0] = shadowOf(tasks).getNextStartedActivity()) != null
                    && page[0].getComponent().getClassName().startsWith("com.meltara"));
        }
        return page[0];
    }

    /** Waits for the page to open the next one, and opens it. */
    private static <T extends Activity> ActivityController<T> next(Activity from, Class<T> page) throws InterruptedException {
        return Robolectric.buildActivity(page, nextIntent(from, page)).setup();
    }

    /** Waits for the page to open the next one, {@code page}. */
    private static Intent nextIntent(Activity from, Class<? extends Activity> page) throws InterruptedException {
        Screens.runUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(page.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Every voice the pages play lasts a second; the user lets the module record. */
    private static void voices() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 10));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
    }

    /** Builds the intro page and lets it play its voice (the user turns the sound up when asked). */
    private static SpeechVoiceSloganIntroduceActivity intro(Intent intent) {
        SpeechVoiceSloganIntroduceActivity intro = Robolectric.buildActivity(SpeechVoiceSloganIntroduceActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // the voice ends after the page has its over page (what the landing shows)
        Screens.waitFor(() -> intro.overPageResult != null);
        android.app.Dialog volume = ShadowDialog.getLatestDialog();
        if (volume != null && volume.isShowing()) {
            volume.findViewById(com.meltara.speech.voicereadsdk.R.id.xlx_voice_tv_confirm).performClick();
        }
        return intro;
    }

    /** The user's first ad (an app to try) is passed over; the second, whose reading pays, is read first: its reading page. */
    private static SpeechVoiceSloganReadActivity sloganReadFirst() {
        return Robolectric.buildActivity(SpeechVoiceSloganReadActivity.class, openVoiceTask(TabTaskAcitivity.class, 2)).setup().get();
    }

    /** Plays the intro's voice (a second long), then reads the slogan aloud: the ad's app task opens. */
    private static ActivityController<SpeechVoiceSloganReadActivity> introThenReading(Intent first) throws InterruptedException {
        voices();
        assertEquals(SpeechVoiceSloganIntroduceActivity.class.getName(), first.getComponent().getClassName());
        return next(intro(first), SpeechVoiceSloganReadActivity.class);
    }

    @Test
    public void voiceTaskPaysTheServersCoinsInTheRewardDialog() throws Exception {
        login("voice_host_reward");
        int before = point();
        ActivityController<SpeechVoiceSloganReadActivity> reading = introThenReading(openVoiceTask(TabTaskAcitivity.class, 1));
        VoicePageFlowTest.readAloud(reading.get());
        ActivityController<SpeechVoiceMultipleRewardSingleActivity> task = next(reading.get(), SpeechVoiceMultipleRewardSingleActivity.class);
        // the good reading's page, finished, is torn down: the host hears no error
        ShadowToast.reset();
        reading.pause().stop().destroy();
        settle();
        assertNull(ShadowToast.getTextOfLatestToast());
        tryTheAppAndGetPaid(task, before);
    }

    /** On the app task's page the user opens the installed app, uses it its time and comes back: the host pays. */
    private static void tryTheAppAndGetPaid(ActivityController<SpeechVoiceMultipleRewardSingleActivity> task, int before) throws Exception {
        SpeechVoiceMultipleRewardSingleActivity page = task.get();
        Screens.runUntil(() -> page.advertPageInfo != null);
        // the reward the page promises, as the host's rule makes it from the ad's eCPM
        int shown = Integer.parseInt(page.rewardCountView.getText().toString());
        // the user has installed the advertised app; the page's button opens it
        Screens.installLaunchable(page.adData.getPackageName());
        page.downloadButton.performClick();
        // the user is in the app (the server counts the time from the page's start report), then comes back
        task.pause().stop();
        Screens.runUntil(() -> page.experienceState == 3);
        Thread.sleep(3200);
        ShadowAlertDialog.reset();
        task.restart().resume();
        // the module pays: the host posts the reward, the server computes the coins
        Screens.runUntil(() -> page.rewardVerified);
        Screens.waitFor(() -> point() == before + shown);
        // the module's reward dialog counts down and closes the ad's pages: the host shows what the server paid
        Screens.runUntil(page::isFinishing);
        Screens.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("+" + shown, ((TextView) dialog.findViewById(R.id.jinbi)).getText().toString());
    }

    @Test
    public void aPressTooShortForTheSloganIsNotMatchedAndTheHostHearsTheError() throws Exception {
        login("voice_host_short");
        voices();
        int before = point();
        SpeechVoiceSloganReadActivity page = sloganReadFirst();
        backend.ReplacementServer server = backend.ReplacementServer.start();
        int calls = server.log.size();
        ShadowToast.reset();
        // a 40 ms press holds less than the slogan's first character: the module's match refuses it (9001) and tells the host
        VoicePageFlowTest.microphone(2 * 32000);
        VoicePageFlowTest.hold(page, 40);
        Screens.waitFor(() -> "广告请求频繁，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(server.log.subList(calls, server.log.size()).contains("POST /voice/matchContent"));
        assertEquals(page.adResult.text.failed, page.titleView.getText().toString());
        // the page stays for another try; nothing is paid
        Screens.waitFor(page.voiceImage::isEnabled);
        assertFalse(page.isFinishing());
        assertEquals(before, point());
    }

    @Test
    public void theOpenAdPlaysItsVoiceOnceOpenedThenIntroducesTheAdAndOpensItsLanding() throws Exception {
        login("voice_host_open");
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 10));
        // the user's eleventh voice ad opens a red packet with one tap
        Intent first = openVoiceTask(TabTaskAcitivity.class, 11);
        assertEquals(SpeechVoiceOpenActivity.class.getName(), first.getComponent().getClassName());
        SpeechVoiceOpenActivity open = Robolectric.buildActivity(SpeechVoiceOpenActivity.class, first).setup().get();
        long t = SystemClock.uptimeMillis();
        open.voiceImage.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        open.voiceImage.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 1, 1, 0));
        // the opening is verified, the ad's open voice plays over the slogan, then the ad's voice introduction
        Screens.runUntil(() -> open.readingPage.audioStrategy != null);
        SpeechVoiceSloganIntroduceActivity intro = intro(nextIntent(open, SpeechVoiceSloganIntroduceActivity.class));
        nextIntent(intro, SpeechWebLocationActivity.class);
    }

    /**
     * The first voice task's app task is opened, then the user leaves it for the task tab; the next
     * voice task asks them to go on with it (the server keeps the task while its reward is left).
     */
    private static SpeechVoiceMultipleRewardInflationEnterActivity leaveATrialTaskAndOpenTheNext() throws Exception {
        SpeechVoiceSloganReadActivity reading = introThenReading(openVoiceTask(TabTaskAcitivity.class, 1)).get();
        VoicePageFlowTest.readAloud(reading);
        SpeechVoiceMultipleRewardSingleActivity left = next(reading, SpeechVoiceMultipleRewardSingleActivity.class).get();
        Screens.runUntil(() -> left.advertPageInfo != null);
        SingleAdDetailResult ad = left.getIntent().getParcelableExtra("data");
        SpeechVoiceMultipleRewardInflationEnterActivity enter = entry();
        assertEquals(ad.adName, enter.adNameView.getText().toString());
        assertEquals(ad.tagId, enter.tagId);
        return enter;
    }

    /** Taps the voice task: the page that offers the task left opens. */
    private static SpeechVoiceMultipleRewardInflationEnterActivity entry() throws InterruptedException {
        Intent ask = openVoiceTask(TabTaskAcitivity.class, 1);
        assertEquals(SpeechVoiceMultipleRewardInflationEnterActivity.class.getName(), ask.getComponent().getClassName());
        SpeechVoiceMultipleRewardInflationEnterActivity enter = Robolectric.buildActivity(SpeechVoiceMultipleRewardInflationEnterActivity.class, ask).setup().get();
        Screens.runUntil(() -> enter.advertPageInfo != null);
        return enter;
    }

    @Test
    public void aTrialTaskLeftIsOfferedByTheNextVoiceTaskAndPaysOnItsPage() throws Exception {
        login("voice_host_multiple");
        int before = point();
        SpeechVoiceMultipleRewardInflationEnterActivity enter = leaveATrialTaskAndOpenTheNext();
        enter.confirmView.performClick();
        ActivityController<SpeechVoiceMultipleRewardSingleActivity> task = next(enter, SpeechVoiceMultipleRewardSingleActivity.class);
        assertNull(task.get().getIntent().getParcelableExtra("data"));
        assertEquals(enter.tagId, task.get().adData.getTagId());
        tryTheAppAndGetPaid(task, before);
        // rewarded, the task is not offered again: the next voice task opens its own ad
        assertNotEquals(SpeechVoiceMultipleRewardInflationEnterActivity.class.getName(), openVoiceTask(TabTaskAcitivity.class, 1).getComponent().getClassName());
    }

    @Test
    public void aTrialTaskGivenUpOnItsEntryPageIsNotOfferedAgain() throws Exception {
        login("voice_host_give_up");
        SpeechVoiceMultipleRewardInflationEnterActivity enter = leaveATrialTaskAndOpenTheNext();
        ShadowToast.reset();
        enter.giveUpView.performClick();
        // the server hears the task left, and the module fetches the user another ad, whose page opens
        Screens.runUntil(enter::isFinishing);
        String told = ShadowToast.getTextOfLatestToast();
        // the user is told with the task's reward in the server's words
        assertTrue(told, told.endsWith("已放弃，正在为您重新获取语音红包") && !told.contains("${rewardName}"));
        assertTrue(backend.ReplacementServer.start().log.contains("POST /voice/queryTag"));
        Intent next = shadowOf(enter).getNextStartedActivity();
        assertTrue(next.getComponent().getClassName().startsWith("com.meltara"));
        assertNotEquals(SpeechVoiceMultipleRewardInflationEnterActivity.class.getName(), next.getComponent().getClassName());
        assertNotEquals(SpeechVoiceMultipleRewardInflationEnterActivity.class.getName(), openVoiceTask(TabTaskAcitivity.class, 1).getComponent().getClassName());
    }

    /** The ad's web landing opens: it grants the reading's reward, and the host is paid the module's reward for the ad's price. */
    private static SpeechWebLocationActivity landingPays(Activity from, int before) throws InterruptedException {
        SpeechWebLocationActivity landing = next(from, SpeechWebLocationActivity.class).get();
        int shown = RewardConverter.getReward(landing.adDetail.rewardMap, landing.adDetail.icpmOne, 1, false).getRewardCount();
        Screens.waitFor(() -> point() == before + shown);
        return landing;
    }

    @Test
    public void aTrialTaskKeptAtItsCloseLimitStaysUntilGivenUpOnItsPage() throws Exception {
        login("voice_host_close_limit");
        SpeechVoiceMultipleRewardInflationEnterActivity enter = leaveATrialTaskAndOpenTheNext();
        backend.ReplacementServer server = backend.ReplacementServer.start();
        // the user closes the offer as often as it may be closed without asking
        for (int closes = 0; closes < 2; closes++) {
            int calls = server.log.size();
            enter.backView.performClick();
            Screens.waitFor(() -> server.log.lastIndexOf("POST /voice/report/close") >= calls);
            enter = entry();
        }
        // at the limit the close asks first; "继续体验" goes on to the task's page, and the task stays
        enter.backView.performClick();
        ShadowDialog.getLatestDialog().findViewById(com.meltara.speech.voicereadsdk.R.id.xlx_voice_tv_cancel).performClick();
        nextIntent(enter, SpeechVoiceMultipleRewardSingleActivity.class);
        enter = entry();
        enter.confirmView.performClick();
        SpeechVoiceMultipleRewardSingleActivity page = next(enter, SpeechVoiceMultipleRewardSingleActivity.class).get();
        Screens.runUntil(() -> page.advertPageInfo != null);
        // the continued task's back asks; "放弃该奖励" gives the task up and the module fetches the next ad
        page.findViewById(com.meltara.speech.voicereadsdk.R.id.xlx_voice_icon_back).performClick();
        TextView giveUp = ShadowDialog.getLatestDialog().findViewById(com.meltara.speech.voicereadsdk.R.id.xlx_voice_tv_exit);
        assertEquals("放弃该奖励", giveUp.getText().toString());
        int calls = server.log.size();
        ShadowToast.reset();
        giveUp.performClick();
        Screens.runUntil(page::isFinishing);
        // the toast names the reward given up
        assertEquals(page.getCurrentReward().getRewardInfo() + "已放弃，正在为您重新获取语音红包", ShadowToast.getTextOfLatestToast());
        assertTrue(server.log.lastIndexOf("POST /voice/queryTag") >= calls);
        assertTrue(shadowOf(page).getNextStartedActivity().getComponent().getClassName().startsWith("com.meltara"));
        assertNotEquals(SpeechVoiceMultipleRewardInflationEnterActivity.class.getName(), openVoiceTask(TabTaskAcitivity.class, 1).getComponent().getClassName());
    }

    @Test
    public void aSloganAdAndAVideoAdReadAloudLandOnTheWebLandingWhichPaysEachReadingOnce() throws Exception {
        login("voice_host_slogan");
        voices();
        int before = point();
        SpeechVoiceSloganReadActivity reading = sloganReadFirst();
        VoicePageFlowTest.readAloud(reading);
        // its intro plays the ad's own voice (not the reading's last sound): a mode-0 ad lands on the web page
        SpeechVoiceSloganIntroduceActivity intro = intro(nextIntent(reading, SpeechVoiceSloganIntroduceActivity.class));
        SpeechWebLocationActivity landing = landingPays(intro, before);
        int paid = point();
        // a moment on the landing (the host hears the server's answer), then its back ends the ad: the host shows what it paid
        settle();
        landing.onBackPressed();
        Screens.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals("+" + (paid - before), ((TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.jinbi)).getText().toString());
        assertTrue(landing.isFinishing());
        // the fourth ad is a video: it plays full screen with the download button's text
        Intent first = openVoiceTask(TabTaskAcitivity.class, 2);
        assertEquals(SpeechVoiceVideoFullActivity.class.getName(), first.getComponent().getClassName());
        SpeechVoiceVideoFullActivity video = Robolectric.buildActivity(SpeechVoiceVideoFullActivity.class, first).setup().get();
        assertEquals("立即下载", video.downloadView.getText().toString());
        Screens.waitFor(() -> video.overPageResult != null);
        // the video (a second long) ends: the slogan is read, then the ad's landing opens and pays too
        reading = next(video, SpeechVoiceSloganReadActivity.class).get();
        VoicePageFlowTest.readAloud(reading);
        landingPays(reading, paid);
    }

    @Test
    public void aRefusedRecordingAndAClosedAdReachTheCouponCentreWithoutReward() throws Exception {
        login("voice_host_error");
        int before = point();
        SpeechVoiceSloganReadActivity page = introThenReading(openVoiceTask(LingQuanActivity.class, 1)).get();
        // the microphone fails while the user reads
        ShadowAudioRecord.setSourceProvider(record -> new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int off, int len, boolean blocking) {
                return android.media.AudioRecord.ERROR_INVALID_OPERATION;
            }
        });
        ShadowToast.reset();
        VoicePageFlowTest.hold(page, 200);
        Screens.waitFor(() -> "广告请求频繁，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
        // the module reports the error with the app id it was set up with at the app's start
        backend.ReplacementServer server = backend.ReplacementServer.start();
        Screens.waitFor(() -> server.log.contains("POST /voice/report/error"));
        ShadowAlertDialog.reset();
        AdActivityStack.InstanceHolder.INSTANCE.closeAllActivities();
        assertTrue(page.isFinishing());
        settle();
        // closed unrewarded: no dialog, nothing paid
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(before, point());
    }
}
