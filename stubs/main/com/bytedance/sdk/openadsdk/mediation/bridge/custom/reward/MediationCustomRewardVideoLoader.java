/* Stand-in for GroMore MediationCustomRewardVideoLoader: a custom network's reward-video loader. */
package com.bytedance.sdk.openadsdk.mediation.bridge.custom.reward;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.mediation.bridge.custom.MediationCustomLoader;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationRewardItem;

public abstract class MediationCustomRewardVideoLoader extends MediationCustomLoader {
    public abstract void showAd(Activity activity);

    public void callRewardVideoAdShow() {
        report("show", null);
    }

    public void callRewardVideoAdClick() {
        report("click", null);
    }

    public void callRewardVideoAdClosed() {
        report("close", null);
    }

    public void callRewardVideoComplete() {
        report("complete", null);
    }

    public void callRewardVideoSkippedVideo() {
        report("skip", null);
    }

    public void callRewardVideoRewardVerify(MediationRewardItem item) {
        report("reward", item);
    }
}
