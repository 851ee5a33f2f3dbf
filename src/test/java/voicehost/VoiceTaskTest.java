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
import com.meltara.speech.voicereadsdk.constant.VoiceConstant;
import com.meltara.speech.voicereadsdk.ui.activity.mutual.SpeechVoiceSloganReadActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.After;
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

import api.AdApi;
import app.speech.util.AdActivityStack;
import app.speech.util.RewardVerifier;
import config.AppConfig;
import host.Screens;
import voicesession.VoiceSession;

import static org.junit.Assert.assertEquals;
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

    /** Opens a task centre, taps the voice task and returns the module's first page that the ad opens. */
    private static SpeechVoiceSloganReadActivity openVoiceTask(Class<? extends Activity> centre) {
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
        voice[0].performClick();
        Intent[] page = {null};
        Screens.waitFor(() -> (page[0] = shadowOf(tasks).getNextStartedActivity()) != null
                && SpeechVoiceSloganReadActivity.class.getName().equals(page[0].getComponent().getClassName()));
        return Robolectric.buildActivity(SpeechVoiceSloganReadActivity.class, page[0]).setup().get();
    }

    @Test
    public void voiceTaskPaysTheServersCoinsInTheRewardDialog() throws Exception {
        login("voice_host_reward");
        int before = point();
        SpeechVoiceSloganReadActivity page = openVoiceTask(TabTaskAcitivity.class);
        SingleAdDetailResult ad = page.getIntent().getParcelableExtra("data");
        // the ad's landing page was seen: the module grants the reading reward for the ad's tag
        AdApi.reportLandingPage(ad.logId, ad.tagId);
        settle();
        ShadowAlertDialog.reset();
        // the host posts the signed reward; the server pays a tenth of the eCPM, at least 10 coins
        // (a check that comes before the server has the landing report is refused and asked again)
        for (int tries = 0; point() != before + 10; tries++) {
            assertTrue("no reward", tries < 5);
            RewardVerifier.verifyReward(ad.tagId, ad.openLogId, ad.icpmOne, false);
            settle();
        }
        settle();
        // the user leaves the ad's pages: the host shows what the server paid
        AdActivityStack.InstanceHolder.INSTANCE.closeAllActivities();
        assertTrue(page.isFinishing());
        Screens.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("+10", ((TextView) dialog.findViewById(R.id.jinbi)).getText().toString());
    }

    @Test
    public void aRefusedRecordingAndAClosedAdReachTheCouponCentreWithoutReward() throws Exception {
        login("voice_host_error");
        int before = point();
        SpeechVoiceSloganReadActivity page = openVoiceTask(LingQuanActivity.class);
        VoiceSession session = new VoiceSession();
        session.activity = page;
        session.adDetail = page.getIntent().getParcelableExtra("data");
        ShadowToast.reset();
        VoiceSession.reportError(session, VoiceConstant.RECORD_ERROR);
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
