// Stand-in for the reward SDK (Pangrowth)'s start result callback.
package com.bytedance.pangrowth.reward.api;

public interface IRewardInitCallback {
    void onInitResult(boolean success);
}
