// Stand-in for the reward SDK (Pangrowth)'s settings holder.
package app.sdk;

import com.bytedance.pangrowth.reward.api.RewardConfig;

public class SdkManager {
    private static final SdkManager INSTANCE = new SdkManager();
    private final RewardConfig config = new RewardConfig();

    public static SdkManager getInstance() {
        return INSTANCE;
    }

    public RewardConfig getConfig() {
        return config;
    }
}
