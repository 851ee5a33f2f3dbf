package com.meltara.speech.voicereadsdk.ui;

import static host.Screens.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.meltara.speech.voicereadsdk.R;
import com.meltara.speech.voicereadsdk.bean.VoiceConfig;
import com.meltara.speech.voicereadsdk.bean.resp.SingleAdDetailResult;
import com.meltara.speech.voicereadsdk.entrance.SimpleVoiceAdListener;
import com.meltara.speech.voicereadsdk.entrance.SpeechVoiceManager;
import com.meltara.speech.voicereadsdk.entrance.SpeechVoiceSdk;
import com.meltara.speech.voicereadsdk.ui.activity.SpeechVoiceLiveAdActivity;
import com.meltara.speech.voicereadsdk.ui.activity.SpeechVoiceLiveVideoStyle1Activity;
import com.meltara.speech.voicereadsdk.ui.activity.SpeechVoiceTiktokMallIntroduceActivity;
import com.meltara.speech.voicereadsdk.ui.activity.SpeechVoiceTiktokMallLandingActivity;
import com.meltara.speech.voicereadsdk.ui.dialog.LiveAdSuccessDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;

import backend.ReplacementServer;

/** What the live, live-ad and mall pages do once the router has opened them. */
@RunWith(RobolectricTestRunner.class)
public class VoiceLiveMallTest {
    private static int users;
    private Activity host;
    private ReplacementServer server;
    private final String[] paid = {null};

    @Before
    public void setUp() throws Exception {
        server = ReplacementServer.start();
        SpeechVoiceSdk.init(RuntimeEnvironment.getApplication(), new VoiceConfig.Builder().appId("app-1").build());
        host = Robolectric.buildActivity(Activity.class).setup().get();
        // the live stream and the goods video last a minute
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60_000, 10));
    }

    /** Loads the server's ad of this kind and shows it as the host does: the router opens its first page. */
    private <T extends Activity> ActivityController<T> show(String kind, Class<T> page) throws InterruptedException {
        VoicePageFlowTest.load("live-mall-" + (++users), kind);
        SpeechVoiceManager.getVoiceManager().showVoiceAd(host, new SimpleVoiceAdListener() {
            @Override
            public void onRewardVerify(String tagId, float ecpm, int stepNum, boolean isMultipleReward) {
                paid[0] = tagId;
            }
        });
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(page.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(page, intent).setup();
    }

    private void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void watchingTheLiveStreamLongEnoughPaysTheHost() throws Exception {
        ActivityController<SpeechVoiceLiveVideoStyle1Activity> controller = show("live", SpeechVoiceLiveVideoStyle1Activity.class);
        SpeechVoiceLiveVideoStyle1Activity page = controller.get();
        runUntil(() -> page.overPageResult != null);
        SingleAdDetailResult ad = page.adDetail;
        idle(6);
        // the user leaves the room for a moment (e.g. the download page) and comes back: the time watched still counts
        controller.pause().resume();
        idle(3);
        assertNull(paid[0]);
        assertTrue(page.countDownView.getText().toString(), page.countDownView.getText().toString().matches("[12]s后领奖"));
        runUntil(() -> paid[0] != null);
        assertEquals(ad.tagId, paid[0]);
        assertEquals("已获得奖励", page.countDownView.getText().toString());
    }

    /** The server calls made since {@code from} calls had been served. */
    private java.util.List<String> callsSince(int from) {
        synchronized (server.log) {
            return new java.util.ArrayList<>(server.log.subList(from, server.log.size()));
        }
    }

    @Test
    public void enteringTheLiveRoomAndComingBackPaysOnlyAfterTheAdsTime() throws Exception {
        ActivityController<SpeechVoiceLiveAdActivity> controller = show("liveAd", SpeechVoiceLiveAdActivity.class);
        SpeechVoiceLiveAdActivity page = controller.get();
        // the page's clicks count from 800 ms after the device's start
        idle(1);
        int from = server.log.size();
        page.findViewById(R.id.xlx_voice_tv_enter).performClick();
        assertEquals(page.adDetail.advertLive.getLiveLink(), shadowOf(page).getNextStartedActivity().getDataString());
        runUntil(() -> callsSince(from).contains("POST /voice/report/click"));
        // back at once: the server tells the seconds still to watch
        controller.pause().resume();
        runUntil(() -> page.tipTextView.getText().length() > 0);
        String tip = page.tipTextView.getText().toString();
        assertTrue(tip, tip.matches("再观看[1-3]秒即可领取奖励"));
        assertNull(paid[0]);
        Thread.sleep(1000L * Integer.parseInt(tip.replaceAll("\\D", "")));
        controller.pause().resume();
        runUntil(() -> paid[0] != null);
        assertEquals(page.adDetail.tagId, paid[0]);
        assertEquals(LiveAdSuccessDialog.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        assertTrue(page.isFinishing());
    }

    @Test
    public void mallVideoLandsOnTheGoodsPageWhoseBuyButtonReportsTheShopClick() throws Exception {
        SpeechVoiceTiktokMallIntroduceActivity intro = show("mall", SpeechVoiceTiktokMallIntroduceActivity.class).get();
        SingleAdDetailResult ad = intro.adDetail;
        // the skip shows once the goods' video has played as long as the ad asks
        runUntil(() -> intro.mallVideoView.skipText.getVisibility() == android.view.View.VISIBLE);
        intro.mallVideoView.skipText.performClick();
        Intent landing = shadowOf(intro).getNextStartedActivityForResult().intent;
        assertEquals(SpeechVoiceTiktokMallLandingActivity.class.getName(), landing.getComponent().getClassName());
        int from = server.log.size();
        SpeechVoiceTiktokMallLandingActivity page = Robolectric.buildActivity(SpeechVoiceTiktokMallLandingActivity.class, landing).setup().get();
        assertEquals(ad.advertGoods.getGoodsName() + " / " + ad.advertGoods.getSubtitle(), page.goodsTitle.getText().toString());
        runUntil(() -> callsSince(from).contains("POST /voice/report/landingPage"));
        // the page opened, so once its back button shows the server grants the landing reward
        runUntil(() -> paid[0] != null);
        assertEquals(ad.tagId, paid[0]);
        page.buyButton.performClick();
        assertEquals(ad.advertGoods.getBuyUrl(), shadowOf(page).getNextStartedActivity().getDataString());
        runUntil(() -> callsSince(from).contains("POST /voice/report/shopClick"));
    }
}
