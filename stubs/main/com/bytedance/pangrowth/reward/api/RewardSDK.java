// Stand-in for the reward SDK (Pangrowth)'s entry: its version.
package com.bytedance.pangrowth.reward.api;

public enum RewardSDK {
    INSTANCE;

    public String getRewardVersion() {
        return "stand-in";
    }
}
