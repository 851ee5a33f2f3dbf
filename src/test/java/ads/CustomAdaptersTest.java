package ads;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.bytedance.sdk.openadsdk.mediation.MediationCustomAdnConfig;
import com.evsanix.xclxx.view.custom.CustomApplication;
import com.evsanix.ydlxx.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** Each custom Baidu adapter, created by the mediation stand-in from its config, loads, shows and reports back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = CustomApplication.class)
public class CustomAdaptersTest {
    private static final String P = "com.evsanix.xclxx.adn.baidu.";
    private Activity activity;
    private TTAdNative adNative;
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        activity = AdTestSupport.start();
        adNative = TTAdSdk.getAdManager().createAdNative(activity);
    }

    /** Records what a video ad (reward or full screen: the same calls) reports, in the test's events. */
    private final class Recorder implements TTRewardVideoAd.RewardAdInteractionListener,
            TTFullScreenVideoAd.FullScreenVideoAdInteractionListener {
        public void onAdShow() {
            events.add("show");
        }

        public void onAdVideoBarClick() {
            events.add("click");
        }

        public void onAdClose() {
            events.add("close");
        }

        public void onVideoComplete() {
        }

        public void onVideoError() {
            events.add("error");
        }

        public void onRewardVerify(boolean verify, int amount, String name, int code, String msg) {
            events.add("reward " + verify);
        }

        public void onRewardArrived(boolean valid, int type, Bundle extra) {
        }

        public void onSkippedVideo() {
        }
    }

    private static AdSlot slot(String codeId) {
        return new AdSlot.Builder().setCodeId(codeId).setOrientation(1).build();
    }

    /** A reward video loaded through the waterfall of one Baidu adapter with the given slot id. */
    private TTRewardVideoAd loadRewardAd(String adapter, String slotId) {
        MediationCustomAdnConfig.setWaterfall(MediationCustomAdnConfig.KIND_REWARD,
                new MediationCustomAdnConfig.Entry("baidu", P + adapter, slotId));
        TTRewardVideoAd[] ad = new TTRewardVideoAd[1];
        adNative.loadRewardVideoAd(slot("YOUR_REWARD_CODE_ID"), new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                events.add("error " + code);
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd loaded) {
                ad[0] = loaded;
            }

            @Override
            public void onRewardVideoCached() {
            }

            @Override
            public void onRewardVideoCached(TTRewardVideoAd loaded) {
            }
        });
        AdTestSupport.waitFor(() -> ad[0] != null);
        return ad[0];
    }

    private TTRewardVideoAd loadReward(String adapter) {
        TTRewardVideoAd ad = loadRewardAd(adapter, "YOUR_BAIDU_REWARD_SLOT_ID");
        assertEquals("baidu", ad.getMediationManager().getShowEcpm().getSdkName());
        ad.setRewardAdInteractionListener(new Recorder());
        return ad;
    }

    @Test
    public void initLoaderStartsBaidu() {
        AdTestSupport.waitFor(() -> com.baidu.mobads.sdk.api.BDAdConfig.getAppsid() != null);
        assertEquals("YOUR_BAIDU_APP_ID", com.baidu.mobads.sdk.api.BDAdConfig.getAppsid());
    }

    @Test
    public void rewardVideoAdapterRewardsOnVerify() {
        loadReward("BaiduCustomerRewardVideo").showRewardVideoAd(activity);
        AdTestSupport.closeAd();
        AdTestSupport.waitFor(() -> events.contains("close"));
        assertEquals(List.of("show", "reward true", "close"), events);
    }

    @Test
    public void interstitialAsRewardRewardsWhenTheLandingPageCloses() {
        loadReward("BaiduCustomerReward").showRewardVideoAd(activity);
        AdTestSupport.waitFor(() -> AdTestSupport.inAdDialog("plain_ad") != null);
        AdTestSupport.inAdDialog("plain_ad").performClick();
        AdTestSupport.closeAd();
        AdTestSupport.waitFor(() -> events.contains("close"));
        assertEquals(List.of("show", "click", "reward true", "close"), events);
    }

    @Test
    public void splashAsRewardClosesOnlyAfterItsCountdown() {
        loadReward("BaiduCustomerRewardSplash").showRewardVideoAd(activity);
        AdTestSupport.waitFor(() -> AdTestSupport.inAdDialog("plain_ad") != null);
        AdTestSupport.inAdDialog("plain_ad").performClick();
        View close = AdTestSupport.inAdDialog("plain_ad").getRootView().findViewById(R.id.close_ad);
        close.performClick();
        AdTestSupport.pass(Duration.ofMillis(100));
        assertFalse(events.contains("close"));
        AdTestSupport.pass(Duration.ofSeconds(4));
        close.performClick();
        AdTestSupport.waitFor(() -> events.contains("close"));
        assertEquals(List.of("show", "click", "reward true", "close"), events);
    }

    @Test
    public void interstitialAdapterShowsAndCloses() {
        TTFullScreenVideoAd[] ad = new TTFullScreenVideoAd[1];
        adNative.loadFullScreenVideoAd(slot("YOUR_INTERSTITIAL_CODE_ID"), new TTAdNative.FullScreenVideoAdListener() {
            public void onError(int code, String message) {
            }

            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd loaded) {
                ad[0] = loaded;
            }

            public void onFullScreenVideoCached() {
            }

            public void onFullScreenVideoCached(TTFullScreenVideoAd loaded) {
            }
        });
        AdTestSupport.waitFor(() -> ad[0] != null);
        ad[0].setFullScreenVideoAdInteractionListener(new Recorder());
        ad[0].showFullScreenVideoAd(activity);
        AdTestSupport.closeAd();
        AdTestSupport.waitFor(() -> events.contains("close"));
        assertEquals(List.of("show", "close"), events);
        assertEquals("baidu", ad[0].getMediationManager().getShowEcpm().getSdkName());
    }

    @Test
    public void nativeAdapterRendersAndIsSeen() {
        List<TTNativeExpressAd> ads = new ArrayList<>();
        adNative.loadNativeExpressAd(slot("YOUR_NATIVE_CODE_ID"), new TTAdNative.NativeExpressAdListener() {
            public void onError(int code, String message) {
            }

            public void onNativeExpressAdLoad(List<TTNativeExpressAd> loaded) {
                ads.addAll(loaded);
            }
        });
        AdTestSupport.waitFor(() -> !ads.isEmpty());
        FrameLayout box = new FrameLayout(activity);
        activity.setContentView(box);
        TTNativeExpressAd ad = ads.get(0);
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            public void onAdClicked(View view, int type) {
                events.add("click");
            }

            public void onAdShow(View view, int type) {
                events.add("show");
            }

            public void onRenderFail(View view, String msg, int code) {
                events.add("renderFail");
            }

            public void onRenderSuccess(View view, float width, float height) {
                events.add("rendered");
                box.addView(view);
            }
        });
        ad.render();
        AdTestSupport.waitFor(() -> events.contains("show"));
        box.getChildAt(0).performClick();
        AdTestSupport.waitFor(() -> events.contains("click"));
        assertEquals(List.of("rendered", "show", "click"), events);
    }

    @Test
    public void emptyAdapterSlotFallsBackToPanglesOwnAd() {
        TTRewardVideoAd ad = loadRewardAd("BaiduCustomerRewardVideo", "");
        assertEquals("pangle", ad.getMediationManager().getShowEcpm().getSdkName());
    }
}
