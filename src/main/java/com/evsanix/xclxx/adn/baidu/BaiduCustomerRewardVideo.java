/*
 * Wraps a Baidu RewardVideoAd as a mediation custom reward video. load runs on a pool thread: it
 * creates the ad with its listener in the constructor, applies request parameters from a one-shot
 * preference record, then starts the load. Baidu events are forwarded to the base class call*
 * reports. Unlike the other Baidu adapters, the reward verdict comes from Baidu's own callback.
 * Readiness reports AD_IS_EXPIRED whenever the ad is absent or not ready. onDestroy only logs, so
 * the ad object stays in the field after destroy.
 */
package com.evsanix.xclxx.adn.baidu;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import http.HttpRequest;

import com.baidu.mobads.sdk.api.RequestParameters;
import com.baidu.mobads.sdk.api.RewardVideoAd;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.mediation.MediationConstant;
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.reward.MediationCustomRewardVideoLoader;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomServiceConfig;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationRewardItem;
import com.evsanix.xclxx.adn.ThreadUtils;

import app.util.AppUtils;

import java.util.Map;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import prefs.PrefsStore;

public class BaiduCustomerRewardVideo extends MediationCustomRewardVideoLoader {
    /**
     * Volatile because it is written on a pool thread in load and read by the readiness task and
     * the UI-thread show.
     */
    private volatile RewardVideoAd rewardVideoAd;

    /**
     * Only a bidding type of 1 counts as client bidding. That decides whether onAdLoaded reports a
     * price.
     */
    public boolean isClientBidding() {
        if (getBiddingType() == 1) {
            return true;
        }
        return false;
    }

    @Override
    public MediationConstant.AdIsReadyStatus isReadyCondition() {
        // The lambda runs on the thread pool and the caller waits at most 500 ms for its result.
        final Future<MediationConstant.AdIsReadyStatus> submit = ThreadUtils.runOnThreadPool(
                () -> {
                    if (rewardVideoAd != null && rewardVideoAd.isReady()) {
                        return MediationConstant.AdIsReadyStatus.AD_IS_READY;
                    } else {
                        // A missing ad and a loaded-but-not-ready ad both report expired. Only a
                        // timeout, an exception or a null result give AD_IS_NOT_READY.
                        return MediationConstant.AdIsReadyStatus.AD_IS_EXPIRED;
                    }
                }
        );
        try {
            MediationConstant.AdIsReadyStatus status = submit.get(500, TimeUnit.MILLISECONDS);
            if(status == null)
                return MediationConstant.AdIsReadyStatus.AD_IS_NOT_READY;
            else
                return status;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return MediationConstant.AdIsReadyStatus.AD_IS_NOT_READY;
    }

    @Override
    public void load(Context context, AdSlot adSlot, MediationCustomServiceConfig serviceConfig) {
        ThreadUtils.runOnThreadPool(new Runnable() {
            @Override
            public void run() {
                rewardVideoAd = new RewardVideoAd(context, serviceConfig.getADNNetworkSlotId(), new RewardVideoAd.RewardVideoAdListener() {
                    @Override
                    public void onAdShow() {
                        callRewardVideoAdShow();
                    }

                    @Override
                    public void onVideoDownloadSuccess() {
                        // Video download success is what counts as cached. A download failure
                        // reports nothing.
                        callAdVideoCache();
                    }

                    @Override
                    public void onVideoDownloadFailed() {

                    }

                    @Override
                    public void playCompletion() {
                        // Playback completion and reward are reported separately. The reward comes
                        // only through onRewardVerify.
                        callRewardVideoComplete();
                    }

                    @Override
                    public void onRewardVerify(boolean b) {
                        // Baidu's boolean is passed through as the verdict, with amount 0 and no
                        // name or custom data.
                        callRewardVideoRewardVerify(new MediationRewardItem() {
                            @Override
                            public boolean rewardVerify() {
                                return b;
                            }

                            @Override
                            public float getAmount() {
                                return 0;
                            }

                            @Override
                            public String getRewardName() {
                                return null;
                            }

                            @Override
                            public Map<String, Object> getCustomData() {
                                return null;
                            }
                        });
                    }

                    @Override
                    public void onAdSkip(float v) {
                        // A skip is reported as a skipped video. The skip position argument is not
                        // used.
                        callRewardVideoSkippedVideo();
                    }

                    @Override
                    public void onAdFailed(String s) {
                        // Baidu supplies only a message, so a fixed code of 40000 is used.
                        callLoadFail(40000, s);
                    }

                    @Override
                    public void onAdClose(float v) {
                        callRewardVideoAdClosed();
                    }

                    @Override
                    public void onAdClick() {
                        callRewardVideoAdClick();
                    }

                    @Override
                    public void onAdLoaded() {
                        // With client bidding, a negative ECPM is sent as 0. An unparsable value
                        // fails the load with code 40000 and a fixed message instead of Baidu's
                        // text.
                        if (isClientBidding()) {
                            try {
                                // A negative ECPM becomes 0. An unparsable value is logged and
                                // reported as a load failure.
                                double ecpm = Double.parseDouble(rewardVideoAd.getECPMLevel());
                                if (ecpm < 0) ecpm = 0;
                                callLoadSuccess(ecpm);
                            } catch (Exception e) {
                                e.printStackTrace();
                                callLoadFail(40000, "invalid ecpm level");
                            }
                        } else
                            callLoadSuccess();
                    }
                });
                // The record is deleted as soon as it is read non-empty, so only this load uses it
                // even if it turns out stale or malformed.
                try {
                    String str = PrefsStore.getInstance(context).get("BaiduCustomerRewardVideo");
                    if (!AppUtils.isEmpty(str)) {
                        PrefsStore.getInstance(context).delete("BaiduCustomerRewardVideo");
                        String[] vals = str.split("\\|");
                        if (vals.length == 3) {
                            // The timestamp in the third field must be at most 86,400,000 ms (one
                            // day) older than the current time.
                            if (System.currentTimeMillis() - Long.parseLong(String.valueOf(vals[2])) <= 24 * 60 * 60 * 1000) {
                                // The source name maps to 1 for "pangle", 2 for "baidu", 3 for
                                // "gdt", 4 for "ks" and 5 otherwise. The starting value is always
                                // replaced.
                                int type = 3;
                                if (vals[0].equals("pangle"))
                                    type = 1;
                                else if (vals[0].equals("baidu") || (!AppUtils.isEmpty("") && ",".contains("," + vals[0])) ||
                                        (!AppUtils.isEmpty("") && ",".contains("," + vals[0])))
                                    type = 2;
                                else if (vals[0].equals("gdt") || (!AppUtils.isEmpty("") && ",".contains("," + vals[0])) ||
                                        (!AppUtils.isEmpty("") && ",".contains("," + vals[0])))
                                    type = 3;
                                else if (vals[0].equals("ks"))
                                    type = 4;
                                else
                                    type = 5;
                                // The second field is truncated to an int, so "42.5" becomes 42. A
                                // non-numeric value throws and skips the parameters and the post.
                                RequestParameters requestParameters = new RequestParameters.Builder()
                                        .addCustExt("A", "" + type)
                                        .addCustExt("B", "" + Double.valueOf(vals[1]).intValue())
                                        .build();
                                // Set before load() below so the parameters go out with this
                                // request.
                                rewardVideoAd.setRequestParameters(requestParameters);
                                new HttpRequest(context, null).post("https://ads.example/api/v2/ads/action/other", "class=" + 10000 + "&a=" + type + "&b=" + Double.valueOf(vals[1]).intValue());
                            }
                        }
                    }
                    // Written on every load whose preference handling did not throw.
                    PrefsStore.getInstance(context).put("BaiduCustomerRewardVideoBindding", "1");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Runs whether or not the preference handling failed.
                rewardVideoAd.load();
            }
        });
    }

    @Override
    public void onDestroy() {
        // The ad is not destroyed or cleared here, so isReadyCondition and showAd still see it
        // after destroy.
        Log.d("TMe custom", "onDestroy");
    }

    @Override
    public void onPause() {
        Log.d("TMe custom", "onPause");
    }

    @Override
    public void onResume() {
        Log.d("TMe custom", "onResume");
    }

    @Override
    public void receiveBidResult(boolean isWin, double winnerPrice, int loseReason, Map<String, Object> expand) {
        super.receiveBidResult(isWin, winnerPrice, loseReason, expand);
    }

    @Override
    public void showAd(final Activity activity) {
        // Baidu's show call takes no container and runs on the UI thread. If no ad has been
        // loaded, nothing is shown and nothing is reported.
        ThreadUtils.runOnUIThreadByThreadPool(new Runnable() {
            @Override
            public void run() {
                if(rewardVideoAd != null) {
                    rewardVideoAd.show();
                }
            }
        });
    }
}
