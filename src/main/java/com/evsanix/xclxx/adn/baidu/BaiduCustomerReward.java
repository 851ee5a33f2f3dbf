/*
 * Adapts a Baidu express interstitial ad to the bytedance mediation SDK's reward-video loader
 * contract, so the mediation layer can load, check, show and destroy it. load does its work on a
 * pool thread. It builds the ad and wires each Baidu listener callback to the matching call*
 * report on the base class. It then may attach request parameters taken from a one-shot preference
 * record, and finally starts the load. isReadyCondition, showAd and onDestroy all go through the
 * same volatile ad field, so they see an ad only after load has assigned it. The reward is
 * reported when the landing page closes, not when the ad closes.
 */
package com.evsanix.xclxx.adn.baidu;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import http.HttpRequest;

import com.baidu.mobads.sdk.api.ExpressInterstitialAd;
import com.baidu.mobads.sdk.api.ExpressInterstitialListener;
import com.baidu.mobads.sdk.api.RequestParameters;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.mediation.MediationConstant;
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.reward.MediationCustomRewardVideoLoader;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomServiceConfig;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationRewardItem;
import com.evsanix.xclxx.adn.ThreadUtils;

import app.util.AppUtils;

import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import prefs.PrefsStore;

public class BaiduCustomerReward extends MediationCustomRewardVideoLoader {
    /**
     * Written on a pool thread in load, read by the readiness task and the UI-thread show. It is
     * null before the first load and after onDestroy, and each load overwrites it with a new ad
     * object.
     */
    private volatile ExpressInterstitialAd expressInterstitialAd;

    /**
     * Only a bidding type of 1 counts as client bidding. onADLoaded uses this to decide whether
     * the load success carries a price.
     */
    public boolean isClientBidding() {
        if (getBiddingType() == 1) {
            return true;
        }
        return false;
    }

    @Override
    public MediationConstant.AdIsReadyStatus isReadyCondition() {
        // The check runs on the thread pool, and the caller blocks for at most 500 ms waiting for
        // it.
        final Future<MediationConstant.AdIsReadyStatus> submit = ThreadUtils.runOnThreadPool(
                new Callable<MediationConstant.AdIsReadyStatus>() {
                    @Override
                    public MediationConstant.AdIsReadyStatus call() throws Exception {
                        if (expressInterstitialAd != null && expressInterstitialAd.isReady()) {
                            return MediationConstant.AdIsReadyStatus.AD_IS_READY;
                        } else {
                            return MediationConstant.AdIsReadyStatus.AD_IS_NOT_READY;
                        }
                    }
                }
        );
        try {
            // A timeout, interruption or exception inside the task lands in the catch block and
            // yields AD_IS_NOT_READY. A null result is treated the same way.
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
        // load returns at once. Load failures surface later, through callLoadFail in the listener.
        ThreadUtils.runOnThreadPool(new Runnable() {
            @Override
            public void run() {
                expressInterstitialAd = new ExpressInterstitialAd(context, serviceConfig.getADNNetworkSlotId());
                expressInterstitialAd.setLoadListener(new ExpressInterstitialListener() {
                    @Override
                    public void onAdClick() {
                        callRewardVideoAdClick();
                    }

                    @Override
                    public void onADExposed() {
                        // Baidu's exposure event is what the mediation layer counts as the reward
                        // video being shown. A failed exposure reports nothing.
                        callRewardVideoAdShow();
                    }

                    @Override
                    public void onADExposureFailed() {
                    }

                    @Override
                    public void onAdClose() {
                        callRewardVideoAdClosed();
                    }

                    @Override
                    public void onAdFailed(int i, String s) {
                        // onAdFailed and onNoAd both pass Baidu's own code and message straight to
                        // callLoadFail.
                        callLoadFail(i, s);
                    }

                    @Override
                    public void onLpClosed() {
                        // Closing the landing page reports completion first and then a reward. The
                        // reward item always verifies as true, with amount 0 and no name or custom
                        // data.
                        callRewardVideoComplete();
                        callRewardVideoRewardVerify(new MediationRewardItem() {
                            @Override
                            public boolean rewardVerify() {
                                return true;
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
                    public void onVideoDownloadSuccess() {

                    }

                    @Override
                    public void onVideoDownloadFailed() {

                    }

                    @Override
                    public void onADLoaded() {
                        // With client bidding, Baidu's ECPM string becomes the bid price. For
                        // example, "-5" is sent as 0, and "abc" falls into the catch and is sent
                        // as 0.
                        if (isClientBidding()) {
                            try {
                                // A negative ECPM is clamped to 0. An unparsable string throws and
                                // is caught, and success is then reported with an ECPM of 0.
                                double ecpm = Double.parseDouble(expressInterstitialAd.getECPMLevel());
                                if (ecpm < 0) ecpm = 0;
                                callLoadSuccess(ecpm);
                            } catch (Exception e) {
                                e.printStackTrace();
                                callLoadSuccess(0);
                            }
                        } else
                            callLoadSuccess();
                    }

                    // 视频素材加载完成
                    @Override
                    public void onAdCacheSuccess() {
                        // Only a successful cache is forwarded. onAdCacheFailed below reports
                        // nothing.
                        callAdVideoCache();
                    }

                    @Override
                    public void onNoAd(int i, String s) {
                        callLoadFail(i, s);
                    }

                    // 视频素材加载失败
                    @Override
                    public void onAdCacheFailed() {

                    }
                });
                // The record under "BaiduCustomerRewardVideo" is expected to have three
                // pipe-separated fields. It is deleted as soon as a non-empty value is read, so
                // only one load ever uses it, even when it is stale or malformed.
                try {
                    String str = PrefsStore.getInstance(context).get("BaiduCustomerRewardVideo");
                    if (!AppUtils.isEmpty(str)) {
                        PrefsStore.getInstance(context).delete("BaiduCustomerRewardVideo");
                        String[] vals = str.split("\\|");
                        if (vals.length == 3) {
                            // The third field is compared as epoch milliseconds against the
                            // current time. 24*60*60*1000 = 86,400,000 ms, so a record written
                            // 90,000,000 ms ago is skipped.
                            if (System.currentTimeMillis() - Long.parseLong(String.valueOf(vals[2])) <= 24 * 60 * 60 * 1000) {
                                // The first field maps to a type: "pangle" to 1, "baidu" to 2,
                                // "gdt" to 3, "ks" to 4, and anything else to 5. The initial 3 is
                                // always overwritten.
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

                                // The second field is parsed as a double and truncated, so "123.9"
                                // becomes 123. A non-numeric value throws, which skips both the
                                // parameters and the post, but the ad still loads.
                                RequestParameters requestParameters = new RequestParameters.Builder()
                                        .addCustExt("A", "" + type)
                                        .addCustExt("B", "" + Double.valueOf(vals[1]).intValue())
                                        .build();
                                expressInterstitialAd.setRequestParameters(requestParameters);
                                // Posts the same type and truncated value that went into the
                                // request parameters, together with a fixed class value.
                                new HttpRequest(context, null).post("https://ads.example/api/v2/ads/action/other", "class=" + 10000 + "&a=" + type + "&b=" + Double.valueOf(vals[1]).intValue());
                            }
                        }
                    }
                    // Set on every load whose preference handling did not throw, including loads
                    // where no record existed.
                    PrefsStore.getInstance(context).put("BaiduCustomerRewardVideoBindding", "1");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Runs after the listener and any parameters are set, so both apply. It also runs
                // when the preference handling failed.
                expressInterstitialAd.load();
            }
        });
    }

    @Override
    public void onDestroy() {
        // After destroy the field is null, so isReadyCondition reports not ready and showAd does
        // nothing.
        Log.d("TMe custom", "onDestroy");
        if (expressInterstitialAd != null) {
            expressInterstitialAd.destroy();
            expressInterstitialAd = null;
        }
    }

    @Override
    public void onPause() {
        // Pause and resume only log. The ad itself is not notified.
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
        // The ad is shown on the UI thread. If it was never loaded or has been destroyed, nothing
        // is shown and nothing is reported.
        ThreadUtils.runOnUIThreadByThreadPool(new Runnable() {
            @Override
            public void run() {
                if(expressInterstitialAd != null) {
                    expressInterstitialAd.show(activity);
                }
            }
        });
    }
}
