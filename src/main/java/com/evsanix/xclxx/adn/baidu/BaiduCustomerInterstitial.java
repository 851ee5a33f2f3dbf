/*
 * Loads and shows Baidu express interstitial ads for the mediation SDK, translating Baidu listener
 * events into the loader's load, show, click and close callbacks. load creates the ad on a pool
 * thread and attaches the listener. It may attach a cached channel and price as custom request
 * extensions, and it also posts them to a reporting endpoint before starting the Baidu load. When
 * client bidding is on, load success carries the ad's ecpm. Readiness, show and destroy all act on
 * the shared volatile ad field, which load replaces and onDestroy clears.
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
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.interstitial.MediationCustomInterstitialLoader;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomServiceConfig;
import com.evsanix.xclxx.adn.ThreadUtils;

import app.util.AppUtils;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import prefs.PrefsStore;

public class BaiduCustomerInterstitial extends MediationCustomInterstitialLoader {

    private static final String TAG = BaiduCustomerInterstitial.class.getSimpleName();

    /**
     * Written on pool threads and read from the UI thread and readiness checks, hence volatile. It
     * is null before load and after destroy.
     */
    private volatile ExpressInterstitialAd expressInterstitialAd;
    /**
     * Set to true on the first successful load callback; nothing in this class resets it.
     */
    private boolean isLoadSuccess;//标记为是否广告加载成功

    /**
     * @return 是否为client bidding
     */
    public boolean isBidding() {
        // Type 1 means client bidding; it decides whether load success reports a price.
        return getBiddingType() == 1;
    }

    @Override
    public MediationConstant.AdIsReadyStatus isReadyCondition() {
        // The readiness check runs on the thread pool while the caller waits at most 500 ms. A
        // timeout, interruption or any exception in the task all fall back to not ready.
        Future<MediationConstant.AdIsReadyStatus> future = ThreadUtils.runOnThreadPool(new Callable<MediationConstant.AdIsReadyStatus>() {
            @Override
            public MediationConstant.AdIsReadyStatus call() throws Exception {
                if (expressInterstitialAd != null && expressInterstitialAd.isReady()) {
                    return MediationConstant.AdIsReadyStatus.AD_IS_READY;
                }
                return MediationConstant.AdIsReadyStatus.AD_IS_NOT_READY;
            }
        });
        try {
            MediationConstant.AdIsReadyStatus adIsReadyStatus = future.get(500, TimeUnit.MILLISECONDS);
            if (adIsReadyStatus != null) {
                return adIsReadyStatus;
            }
            return MediationConstant.AdIsReadyStatus.AD_IS_NOT_READY;

        } catch (Exception e) {
            e.printStackTrace();
            return MediationConstant.AdIsReadyStatus.AD_IS_NOT_READY;
        }

    }

    @Override
    public void load(final Context context, AdSlot adSlot, final MediationCustomServiceConfig serviceConfig) {
        //load adn Interstitial ad
        ThreadUtils.runOnThreadPool(new Runnable() {
            @Override
            public void run() {

                // Each load replaces the field with a new ad object. The listener is attached
                // before load() is called so no callback can be missed.
                expressInterstitialAd = new ExpressInterstitialAd(context, serviceConfig.getADNNetworkSlotId());

                expressInterstitialAd.setLoadListener(new ExpressInterstitialListener() {
                    @Override
                    public void onADLoaded() {
                        isLoadSuccess = true;
                        if (isBidding()) {
                            try {
                                // A level that does not parse is logged and reported as an ecpm
                                // of 0.
                                String ecpmLevel = expressInterstitialAd.getECPMLevel();
                                double ecpm = Double.parseDouble(ecpmLevel);
                                // Negative levels clamp to 0. For example, "-1" becomes 0 and
                                // "35.5" stays 35.5.
                                ecpm = ecpm < 0 ? 0 : ecpm;

                                Log.e(TAG, "ecpm:" + ecpm);
                                // The price goes into the success callback itself, so no separate
                                // bidding call is needed.
                                callLoadSuccess(ecpm);//回调ecpm值给sdk
                            } catch (Exception e) {
                                e.printStackTrace();
                                callLoadSuccess(0);
                            }
                        } else {
                            //广告加载成功
                            callLoadSuccess();
                        }

                    }

                    @Override
                    public void onNoAd(int i, String s) {
                        // Both no-ad and ad-failed pass Baidu's code and message straight through
                        // as a load failure.
                        callLoadFail(i, s);
                    }

                    @Override
                    public void onLpClosed() {
                    }

                    @Override
                    public void onAdFailed(int i, String s) {
                        callLoadFail(i, s);
                    }

                    @Override
                    public void onAdCacheFailed() {

                    }

                    @Override
                    public void onAdCacheSuccess() {

                    }

                    @Override
                    public void onADExposed() {
                        // Exposure is what the mediation SDK counts as the show event, not the
                        // show() call.
                        callInterstitialShow();
                    }

                    @Override
                    public void onADExposureFailed() {

                    }

                    @Override
                    public void onAdClick() {
                        callInterstitialAdClick();
                    }

                    @Override
                    public void onVideoDownloadSuccess() {

                    }

                    @Override
                    public void onVideoDownloadFailed() {

                    }

                    @Override
                    public void onAdClose() {
                        callInterstitialClosed();
                    }
                });

                // 读取缓存的“渠道|价格|时间戳”，24小时内有效时附加到请求参数并上报
                try {
                    // The cached entry is deleted as soon as it is read, so it affects at most one
                    // load even if it turns out stale or malformed.
                    String preUrlList = PrefsStore.getInstance(context).getString("BaiduCustomerInterstitial");
                    if (!AppUtils.isEmpty(preUrlList)) {
                        PrefsStore.getInstance(context).delete("BaiduCustomerInterstitial");
                        String[] split = preUrlList.split("\\|");
                        // The entry needs exactly three pipe-separated fields: channel, price and
                        // a millisecond timestamp. Any other count skips the extensions and the
                        // report.
                        if (split.length == 3) {
                            // A non-numeric timestamp throws, skipping the rest of this block and
                            // the flag write, but the ad load below still happens.
                            long t = Long.parseLong(String.valueOf(split[2]));
                            // 24 hours is 86,400,000 ms; older entries are dropped silently. A
                            // timestamp in the future gives a negative difference and still
                            // passes.
                            if (System.currentTimeMillis() - t <= 1000L * 60 * 60 * 24) {
                                // The channel becomes a code: "pangle" gives 1, "baidu" 2, "gdt" 3
                                // and "ks" 4, and the final else assigns 5.
                                int location = 3;
                                if (split[0].equals("pangle")) {
                                    location = 1;
                                } else if (split[0].equals("baidu") || (!AppUtils.isEmpty("") && ","
                                        .contains("," + split[0])) || (!AppUtils.isEmpty(
                                        "") && ",".contains("," + split[0]))) {
                                    //百度广告
                                    location = 2;
                                } else if (split[0].equals("gdt") || (!AppUtils.isEmpty(
                                        "") && (",").contains("," + split[0])) || (!AppUtils.isEmpty(
                                        "") && ",".contains("," + split[0]))) {
                                    //广点通广告
                                    location = 3;
                                } else if (split[0].equals("ks")) {
                                    //快手广告
                                    location = 4;
                                } else {
                                    location = 5;
                                }

                                // Extension A is the channel code and B is the price truncated
                                // toward zero. For example, "ks|88.9|t" yields A = 4 and B = 88.
                                RequestParameters requestParameters = new RequestParameters.Builder().addCustExt("A",
                                        location+"").addCustExt("B", Double.valueOf(split[1]).intValue()+"").build();
                                expressInterstitialAd.setRequestParameters(requestParameters);
                                // The same two values are posted with class 10001; the native
                                // loader uses 10002 for the same report.
                                new HttpRequest(context, null).post("https://ads-api.example/api/v2/ads/action/other", "class=10001"+"&a="+location+"&b="+Double.valueOf(split[1]).intValue());
                            }
                        }

                    }

                    // Written after every load that gets past the cache handling, whether or not
                    // an entry was found.
                    PrefsStore.getInstance(context).putString("BaiduCustomerInterstitialBindding", "1");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The ad is loaded whatever the cache handling did, including after a caught
                // exception.
                expressInterstitialAd.load();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i(TAG, "onDestroy");
        // Destruction runs on the pool and nulls the field, so later readiness checks return not
        // ready and showAd does nothing.
        ThreadUtils.runOnThreadPool(new Runnable() {
            @Override
            public void run() {
                if (expressInterstitialAd != null) {
                    expressInterstitialAd.destroy();
                    expressInterstitialAd = null;
                }


            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.i(TAG, "onPause");
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.i(TAG, "onResume");
    }

    @Override
    public void showAd(final Activity activity) {
        // Showing must happen on the UI thread. If the ad was never loaded or has been destroyed,
        // the field is null and nothing is shown.
        ThreadUtils.runOnUIThreadByThreadPool(new Runnable() {
            @Override
            public void run() {
                // 在主线程进行展示操作
                if (expressInterstitialAd != null) {
                    expressInterstitialAd.show(activity);
                }
            }
        });
    }

}
