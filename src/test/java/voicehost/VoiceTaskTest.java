package voicehost;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evsanix.xclxx.view.activity.LingQuanActivity;
import com.evsanix.xclxx.view.tabactivity.TabTaskAcitivity;
import com.evsanix.ydlxx.R;
import com.evsanix.ydlxx.wxapi.WXEntryActivity;
import com.google.gson.Gson;
import com.meltara.speech.voicereadsdk.bean.resp.SingleAdDetailResult;
import com.meltara.speech.voicereadsdk.ui.activity.mutual.SpeechVoiceSloganReadActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import android.Manifest;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.meltara.speech.voicereadsdk.ui.VoicePageFlowTest;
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

    private static int point() throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(backend.ReplacementServer.start().address() + "/api/v2/member/info").openConnection();
        c.setRequestProperty("Authorization", "Bearer " + AppConfig.accessToken);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = c.getInputStream()) {
            in.transferTo(out);
        }
        return ((Number) ((Map<?, ?>) new Gson().fromJson(out.toString("UTF-8"), Map.class).get("data")).get("point")).intValue();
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
        Activity tasks = Screens.launch(centre, new Intent()).get();
        ViewGroup list = tasks.findViewById(R.id.content);
        View[] voice = {null};
        Screens.waitFor(() -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView title = list.getChildAt(i).findViewById(R.id.title);
                if (title != null && "语音红包".contentEquals(title.getText())) voice[0] = list.getChildAt(i);
            }
            return voice[0] != null;
        });
        Intent[] page = {null};
        for (int i = 0; i < times; i++) {
            voice[0].performClick();
            Screens.waitFor(() -> (page[0] = shadowOf(tasks).getNextStartedActivity()) != null
                    && page[0].getComponent().getClassName().startsWith("com.meltara"));
        }
        return page[0];
    }

    /** Waits for the page to open the next one, and opens it. */
    private static <T extends Activity> ActivityController<T> next(Activity from, Class<T> page) throws InterruptedException {
        Screens.runUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(page.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(page, intent).setup();
    }

    /** Plays the intro's voice (a second long), then reads the slogan aloud: the ad's app task opens. */
    private static SpeechVoiceSloganReadActivity introThenReading(Intent first) throws InterruptedException {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 10));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        assertEquals(SpeechVoiceSloganIntroduceActivity.class.getName(), first.getComponent().getClassName());
        Activity intro = Robolectric.buildActivity(SpeechVoiceSloganIntroduceActivity.class, first).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        android.app.Dialog volume = ShadowDialog.getLatestDialog();
        if (volume != null && volume.isShowing()) {
            volume.findViewById(com.meltara.speech.voicereadsdk.R.id.xlx_voice_tv_confirm).performClick();
        }
        return next(intro, SpeechVoiceSloganReadActivity.class).get();
    }

    @Test
    public void voiceTaskPaysTheServersCoinsInTheRewardDialog() throws Exception {
        login("voice_host_reward");
        int before = point();
        SpeechVoiceSloganReadActivity reading = introThenReading(openVoiceTask(TabTaskAcitivity.class, 1));
        VoicePageFlowTest.readAloud(reading);
        ActivityController<SpeechVoiceMultipleRewardSingleActivity> task = next(reading, SpeechVoiceMultipleRewardSingleActivity.class);
        SpeechVoiceMultipleRewardSingleActivity page = task.get();
        Screens.runUntil(() -> page.advertPageInfo != null);
        // the reward the page promises, as the host's rule makes it from the ad's eCPM
        int shown = Integer.parseInt(page.rewardCountView.getText().toString());
        // the user has installed the advertised app; the page's button opens it
        SingleAdDetailResult ad = page.getIntent().getParcelableExtra("data");
        Screens.installLaunchable(ad.packageName);
        page.downloadButton.performClick();
        // the user is in the app (the server counts the time from the page's start report), then comes back
        task.pause().stop();
        Screens.runUntil(() -> page.experienceState == 3);
        Thread.sleep(3200);
        ShadowAlertDialog.reset();
        task.restart().resume();
        // the module pays: the host posts the reward, the server computes the coins
        Screens.runUntil(() -> page.rewardVerified);
        Screens.waitFor(() -> {
            try {
                return point() == before + shown;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        // the module's reward dialog counts down and closes the ad's pages: the host shows what the server paid
        Screens.runUntil(page::isFinishing);
        Screens.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("+" + shown, ((TextView) dialog.findViewById(R.id.jinbi)).getText().toString());
    }

    @Test
    public void aPressTooShortForTheSloganIsNotMatchedAndTheHostHearsTheError() throws Exception {
        login("voice_host_short");
        int before = point();
        SpeechVoiceSloganReadActivity page = introThenReading(openVoiceTask(TabTaskAcitivity.class, 1));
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
    public void theVideoAdPlaysItsVideoThenTheReadingOpensItsLanding() throws Exception {
        login("voice_host_video");
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 10));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // the user's fourth voice ad is a video: it plays full screen with the download button's text
        Intent first = openVoiceTask(TabTaskAcitivity.class, 4);
        assertEquals(SpeechVoiceVideoFullActivity.class.getName(), first.getComponent().getClassName());
        SpeechVoiceVideoFullActivity video = Robolectric.buildActivity(SpeechVoiceVideoFullActivity.class, first).setup().get();
        assertEquals("立即下载", video.downloadView.getText().toString());
        Screens.waitFor(() -> video.overPageResult != null);
        // the video (a second long) ends: the slogan is read, then the ad's landing opens
        SpeechVoiceSloganReadActivity reading = next(video, SpeechVoiceSloganReadActivity.class).get();
        VoicePageFlowTest.readAloud(reading);
        next(reading, SpeechWebLocationActivity.class);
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
        ActivityController<SpeechVoiceSloganIntroduceActivity> intro = next(open, SpeechVoiceSloganIntroduceActivity.class);
        Screens.waitFor(() -> intro.get().overPageResult != null);
        next(intro.get(), SpeechWebLocationActivity.class);
    }

    @Test
    public void aRefusedRecordingAndAClosedAdReachTheCouponCentreWithoutReward() throws Exception {
        login("voice_host_error");
        int before = point();
        SpeechVoiceSloganReadActivity page = introThenReading(openVoiceTask(LingQuanActivity.class, 1));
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
