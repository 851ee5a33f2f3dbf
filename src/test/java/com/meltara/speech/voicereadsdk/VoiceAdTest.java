package com.meltara.speech.voicereadsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.meltara.speech.voicereadsdk.bean.AdReward;
import com.meltara.speech.voicereadsdk.bean.AdSlot;
import com.meltara.speech.voicereadsdk.bean.VoiceConfig;
import com.meltara.speech.voicereadsdk.bean.resp.SingleAdDetailResult;
import com.meltara.speech.voicereadsdk.constant.VoiceConstant;
import com.meltara.speech.voicereadsdk.entrance.SimpleVoiceAdListener;
import com.meltara.speech.voicereadsdk.entrance.SpeechVoiceSdk;
import com.meltara.speech.voicereadsdk.entrance.VoiceAdLoadListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import api.AdApi;
import app.speech.util.AdActivityStack;
import app.speech.util.RewardVerifier;
import backend.ReplacementServer;
import host.Screens;
import voicesession.VoiceSession;
import app.voice.TagAdLoader;
import org.robolectric.shadows.ShadowToast;
import android.content.Intent;
import com.meltara.speech.voicereadsdk.ui.activity.introduce.SpeechVoiceSloganIntroduceActivity;
import com.meltara.speech.voicereadsdk.ui.activity.mutual.SpeechVoiceSloganReadActivity;
import com.meltara.speech.voicereadsdk.ui.VoicePageFlowTest;

/** The voice module's public API as the host uses it, against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class VoiceAdTest {
    private static int users;

    /** What the host's listeners hear. */
    static class HostListener extends SimpleVoiceAdListener implements VoiceAdLoadListener {
        final List<String> events = new ArrayList<>();
        float price;

        @Override
        public void onAdLoadSuccess(float ecpm, int deliveryType, int seatId) {
            price = ecpm;
            events.add("loaded");
        }

        @Override
        public void onAdLoadError(int errorCode, String message) {
            events.add("loadError " + errorCode);
        }

        @Override
        public void onAdError(int errorCode) {
            events.add("error " + errorCode);
        }

        @Override
        public void onAdClose() {
            events.add("close");
        }

        @Override
        public void onRewardVerify(String tagId, float ecpm, int stepNum, boolean multiple) {
            events.add("reward " + tagId + " " + ecpm + " " + stepNum);
        }

        @Override
        public AdReward getRewardInfo(float ecpm, AdReward adReward, int stepNum, boolean verify) {
            adReward.setRewardName("金币");
            adReward.setRewardCount(Math.round(ecpm * 5));
            return adReward;
        }
    }

    private final HostListener host = new HostListener();
    private Activity activity;
    private String user;

    @Before
    public void setUp() throws Exception {
        ReplacementServer.start();
        SpeechVoiceSdk.init(RuntimeEnvironment.getApplication(), new VoiceConfig.Builder().appId("app-1").build());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        user = "voice-user-" + (++users);
    }

    private void load(String userId) throws InterruptedException {
        SpeechVoiceSdk.getAdManger().loadVoiceAd(activity, new AdSlot.Builder().resourceId("").setUserId(userId).build(), host);
        Screens.waitFor(() -> !host.events.isEmpty());
    }

    @Test
    public void loadsAnAdPricedByTheServer() throws Exception {
        load(user);
        assertEquals("loaded", host.events.get(0));
        // the server prices a user's ads 10, 12, 14...
        assertEquals(10f, host.price, 0f);
        SingleAdDetailResult ad = SpeechVoiceSdk.getAdManger().getAdDetail();
        assertEquals("tag-" + user + "-1", ad.tagId);
    }

    @Test
    public void loadErrorReachesTheHost() throws Exception {
        load("");
        assertEquals("loadError 8001", host.events.get(0));
    }

    @Test
    public void showingWithoutAnAdIsAnAdError() throws Exception {
        load("");
        SpeechVoiceSdk.getAdManger().showVoiceAd(activity, host);
        assertEquals("error " + VoiceConstant.NO_AD_DETAIL, host.events.get(1));
    }

    @Test
    public void landingRewardGoesToTheHostWithTheTagIdOnce() throws Exception {
        // goods are not read: the server pays their landing once it is reported
        SingleAdDetailResult ad = VoicePageFlowTest.load(user, "mall");
        SpeechVoiceSdk.getAdManger().showVoiceAd(activity, host);
        // not landed yet: the server grants nothing
        RewardVerifier.verifyReward(ad.tagId, ad.openLogId, ad.icpmOne, false);
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, host.events.size());
        AdApi.reportLandingPage(ad.logId, ad.tagId);
        Thread.sleep(300);
        RewardVerifier.verifyReward(ad.tagId, ad.openLogId, ad.icpmOne, false);
        Screens.waitFor(() -> host.events.size() == 1);
        assertEquals("reward " + ad.tagId + " 10.0 1", host.events.get(0));
        // a tag is rewarded once, also after another tag was
        SingleAdDetailResult other = VoicePageFlowTest.load(user, "mall");
        AdApi.reportLandingPage(other.logId, other.tagId);
        Thread.sleep(300);
        RewardVerifier.verifyReward(other.tagId, other.openLogId, other.icpmOne, false);
        Screens.waitFor(() -> host.events.size() == 2);
        RewardVerifier.verifyReward(ad.tagId, ad.openLogId, ad.icpmOne, false);
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, host.events.size());
    }

    @Test
    public void closingTheAdPagesClosesTheAd() throws Exception {
        load(user);
        SpeechVoiceSdk.getAdManger().showVoiceAd(activity, host);
        AdActivityStack.InstanceHolder.INSTANCE.activities.push(activity);
        AdActivityStack.InstanceHolder.INSTANCE.closeAllActivities();
        assertTrue(activity.isFinishing());
        assertEquals("close", host.events.get(host.events.size() - 1));
        assertFalse(AdActivityStack.InstanceHolder.INSTANCE.activities.contains(activity));
    }

    @Test
    public void showingOpensThePageTheRouterPicks() throws Exception {
        // a new user's first ad (an app to try) opens with its intro, the second is read aloud first
        load(user);
        SpeechVoiceSdk.getAdManger().showVoiceAd(activity, host);
        // an app to try asks the server first for a task the user left with its reward (a new user has none)
        Screens.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent first = shadowOf(activity).getNextStartedActivity();
        assertEquals(SpeechVoiceSloganIntroduceActivity.class.getName(), first.getComponent().getClassName());
        assertEquals(1, first.getIntExtra("EXTRA_PAGE_COUNT", 0));
        SingleAdDetailResult shown = first.getParcelableExtra("data");
        assertEquals("tag-" + user + "-1", shown.tagId);

        host.events.clear();
        load(user);
        SpeechVoiceSdk.getAdManger().showVoiceAd(activity, null);
        Intent second = shadowOf(activity).getNextStartedActivity();
        assertEquals(SpeechVoiceSloganReadActivity.class.getName(), second.getComponent().getClassName());
    }

    @Test
    public void aFailedRecordingIsReportedOnceButToldEachTime() throws Exception {
        load(user);
        SingleAdDetailResult ad = SpeechVoiceSdk.getAdManger().getAdDetail();
        SpeechVoiceSdk.getAdManger().showVoiceAd(activity, host);
        ReplacementServer server = ReplacementServer.start();
        int before = count(server, "POST /voice/report/error");
        VoiceSession session = new VoiceSession();
        session.activity = activity;
        session.adDetail = ad;
        VoiceSession.reportError(session, VoiceConstant.RECORD_ERROR);
        VoiceSession.reportError(session, VoiceConstant.RECORD_ERROR);
        assertEquals("error " + VoiceConstant.RECORD_ERROR, host.events.get(1));
        assertEquals("error " + VoiceConstant.RECORD_ERROR, host.events.get(2));
        Screens.waitFor(() -> count(server, "POST /voice/report/error") > before);
        Thread.sleep(200);
        assertEquals(before + 1, count(server, "POST /voice/report/error"));
    }

    private static int count(ReplacementServer server, String request) {
        synchronized (server.log) {
            int n = 0;
            for (String line : server.log) {
                if (line.equals(request)) {
                    n++;
                }
            }
            return n;
        }
    }

    @Test
    public void aTagLoadsTheNextAdAndShowsIt() throws Exception {
        load(user);
        SpeechVoiceSdk.getAdManger().showVoiceAd(activity, host);
        shadowOf(activity).getNextStartedActivity();
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        TagAdLoader.SingletonHolder.INSTANCE.requestAdWithStrategy(page, "sound", "再领一个红包", null);
        Screens.waitFor(() -> page.isFinishing());
        assertEquals("再领一个红包", ShadowToast.getTextOfLatestToast());
        // the user's next ad is read aloud first
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(SpeechVoiceSloganReadActivity.class.getName(), next.getComponent().getClassName());
    }
}
