/*
 * Stand-in for the GroMore mediation dashboard's (remote) configuration of custom networks: which
 * custom network serves which kind of ad, through which adapter classes (named by class name, as
 * the dashboard names them), at which of that network's slots. The mediation stand-in reads it.
 * App and slot ids are placeholders, as in the app's code.
 */
package com.bytedance.sdk.openadsdk.mediation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class MediationCustomAdnConfig {
    public static final String KIND_REWARD = "reward";
    public static final String KIND_FULL_SCREEN = "fullscreen";
    public static final String KIND_NATIVE = "native";

    /** One custom-network adapter in a waterfall. */
    public static final class Entry {
        public final String adnName;
        public final String loaderClass;
        public final String slotId;

        public Entry(String adnName, String loaderClass, String slotId) {
            this.adnName = adnName;
            this.loaderClass = loaderClass;
            this.slotId = slotId;
        }
    }

    /** Custom network name → init class. */
    public static final Map<String, String> INIT_CLASSES = new LinkedHashMap<>();
    /** Custom network name → its app id. */
    public static final Map<String, String> APP_IDS = new LinkedHashMap<>();
    /** Ad kind → custom adapters tried in order before the network's own fill. */
    public static final Map<String, List<Entry>> WATERFALLS = new LinkedHashMap<>();
    /** 0 = waterfall price, 1 = client bidding (the adapter reports the eCPM). */
    public static volatile int biddingType = 0;

    static {
        reset();
    }

    private MediationCustomAdnConfig() {
    }

    /** The app's configuration: Baidu as custom network for reward, full-screen and native ads. */
    public static synchronized void reset() {
        INIT_CLASSES.clear();
        APP_IDS.clear();
        WATERFALLS.clear();
        biddingType = 0;
        INIT_CLASSES.put("baidu", "com.evsanix.xclxx.adn.baidu.BaiduCustomerConfig");
        APP_IDS.put("baidu", "YOUR_BAIDU_APP_ID");
        String p = "com.evsanix.xclxx.adn.baidu.";
        WATERFALLS.put(KIND_REWARD, new ArrayList<>(Arrays.asList(
                new Entry("baidu", p + "BaiduCustomerRewardVideo", "YOUR_BAIDU_REWARD_SLOT_ID"),
                new Entry("baidu", p + "BaiduCustomerReward", "YOUR_BAIDU_REWARD_SLOT_ID"),
                new Entry("baidu", p + "BaiduCustomerRewardSplash", "YOUR_BAIDU_SPLASH_SLOT_ID"))));
        WATERFALLS.put(KIND_FULL_SCREEN, new ArrayList<>(Arrays.asList(
                new Entry("baidu", p + "BaiduCustomerInterstitial", "YOUR_BAIDU_INTERSTITIAL_SLOT_ID"))));
        WATERFALLS.put(KIND_NATIVE, new ArrayList<>(Arrays.asList(
                new Entry("baidu", p + "BaiduCustomerNative", "YOUR_BAIDU_NATIVE_SLOT_ID"))));
    }

    /** Replaces one kind's waterfall (e.g. a single adapter). */
    public static synchronized void setWaterfall(String kind, Entry... entries) {
        WATERFALLS.put(kind, new ArrayList<>(Arrays.asList(entries)));
    }

    public static synchronized List<Entry> waterfall(String kind) {
        List<Entry> l = WATERFALLS.get(kind);
        return l == null ? new ArrayList<>() : new ArrayList<>(l);
    }
}
