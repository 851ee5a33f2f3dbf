/*
 * Loads and shows one interstitial ad through a shared singleton, picking the ad source from a
 * server reply. load stores the context, ad type and listener on the instance, then asks the
 * server for an ad unit. If the reply's channel is 3, loadBaiduAd is used; any other reply with an
 * aid goes to loadTtAd, which uses the mediation SDK's full-screen video. Errors with codes other
 * than 40303 and 40304 fall back to a fixed interstitial code id. Both paths report shows and
 * clicks back to the server with type, ecpm and tid, and forward close, fail and expose events to
 * the AdListener.
 */
package ads;

import android.app.Activity;
import android.content.Context;
import android.util.ArrayMap;

import com.baidu.mobads.sdk.api.ExpressInterstitialAd;
import com.baidu.mobads.sdk.api.ExpressInterstitialListener;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;

import app.util.AppUtils;

import http.HttpCallback;
import http.HttpRequest;

import config.AppConfig;
import prefs.PrefsStore;

import java.util.Timer;
import java.util.TimerTask;

public class InterstitialAdManager {
    /**
     * volatile so the double-checked locking in getInstance never hands out a partly constructed
     * instance.
     */
    private static volatile InterstitialAdManager instance;
    /**
     * Ad unit id, filled either from the server's "aid" or from the fixed fallback in onError.
     */
    private String codeId = "";
    private AdListener listener;
    private int adType = 0;
    private Context context;
    private ExpressInterstitialAd expressAd;
    /**
     * Id from the server reply, appended to every show and click report; it stays "0" until a
     * successful load reply sets it.
     */
    private String tid = "0";
    /**
     * Milliseconds counted by the readiness poll in loadBaiduAd; the poll stops once it reaches
     * 3000.
     */
    private long elapsedMs = 0;
    private Timer timer = null;

    /**
     * A concrete class with empty methods, so callers override only the events they care about.
     */
    public static class AdListener {
        public void onClose() {
        }

        public void onFail() {
        }

        public void onExposed() {
        }
    }

    /**
     * The previous timer is cancelled and the counter reset before a new ad is created, so two
     * polls never run or share a count.
     */
    private void loadBaiduAd() {
        elapsedMs = 0;
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        expressAd = new ExpressInterstitialAd(context, codeId);
        expressAd.setLoadListener(new ExpressInterstitialListener() {
            public void onADLoaded() {
                // Polls every 500 ms until the ad is ready, giving up after 3 s
                timer = new Timer();
                // Trace with an ad that never becomes ready: runs at 0, 500, … 2500 ms raise
                // elapsedMs to 3000, and the run at 3000 ms cancels without showing the ad or
                // calling the listener.
                timer.schedule(new TimerTask() {
                    public void run() {
                        if (elapsedMs >= 3000) {
                            if (timer != null) {
                                timer.cancel();
                                timer = null;
                            }
                        } else if (expressAd != null && expressAd.isReady()) {
                            // The cast requires load to have been given an Activity; any other
                            // Context throws here.
                            expressAd.show((Activity) context);
                            if (timer != null) {
                                timer.cancel();
                                timer = null;
                            }
                        } else {
                            elapsedMs += 500;
                        }
                    }
                }, 0, 500);
            }

            @Override
            public void onNoAd(int code, String msg) {
                if (listener != null) {
                    listener.onFail();
                }
            }

            @Override
            public void onADExposed() {
                if (listener != null) {
                    listener.onExposed();
                }
                // A null ECPM level is sent as an empty value. The report is fire-and-forget, with
                // no callback.
                String ecpm = "";
                if (expressAd.getECPMLevel() != null) {
                    ecpm = expressAd.getECPMLevel();
                }
                HttpRequest request = new HttpRequest(context, null, "GET");
                request.execute("https://api.adserver.example/api/v2/ads/action/showed?class=10001&channel=" + AppConfig.channel + "&type=" + adType + "&ecpm=" + ecpm + "&tid=" + tid + "&platformname=", null);
            }

            @Override
            public void onAdClick() {
                String ecpm = "";
                if (expressAd.getECPMLevel() != null) {
                    ecpm = expressAd.getECPMLevel();
                }
                HttpRequest request = new HttpRequest(context, null, "GET");
                request.execute("https://api.adserver.example/api/v2/ads/action/clicked?class=10001&channel=" + AppConfig.channel + "&type=" + adType + "&ecpm=" + ecpm + "&tid=" + tid + "&platformname=", null);
            }

            @Override
            public void onADExposureFailed() {
                if (listener != null) {
                    listener.onFail();
                }
            }

            @Override
            public void onAdClose() {
                if (listener != null) {
                    listener.onClose();
                }
            }

            @Override
            public void onAdFailed(int code, String msg) {
                if (listener != null) {
                    listener.onFail();
                }
            }

            @Override
            public void onLpClosed() {

            }


            @Override
            public void onAdCacheFailed() {

            }

            @Override
            public void onAdCacheSuccess() {

            }

            @Override
            public void onVideoDownloadSuccess() {

            }

            @Override
            public void onVideoDownloadFailed() {

            }

        });
        expressAd.load();
    }


    public static InterstitialAdManager getInstance() {
        if (instance == null) {
            synchronized (InterstitialAdManager.class) {
                if (instance == null) {
                    instance = new InterstitialAdManager();
                }
            }
        }
        return instance;
    }

    /**
     * Clears AppConfig.fullScreenLoading before loading. The loader comes from AdSdkHolder, so the
     * SDK must already be initialized.
     */
    private void loadTtAd() {
        AppConfig.fullScreenLoading = false;
        AdSlot slot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setOrientation(1)
                .build();

        AdSdkHolder.getAdManager().createAdNative(context).loadFullScreenVideoAd(slot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                if (listener != null) {
                    listener.onFail();
                }
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                // The interaction listener is attached before the show call below, so onAdShow and
                // onAdClose are received.
                ad.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        HttpRequest request = new HttpRequest(context, null, "GET");
                        // The ecpm and network name come from the mediation layer's data for the
                        // ad actually shown.
                        request.execute("https://api.adserver.example/api/v2/ads/action/showed?class=10001&channel=" + AppConfig.channel + "&type=" + adType + "&ecpm=" + ad.getMediationManager().getShowEcpm().getEcpm() + "&tid=" + tid + "&platformname=" + ad.getMediationManager().getShowEcpm().getSdkName(), null);

                        try {
                            // Only when a "BaiduCustomerInterstitialBindding" value is present, it
                            // is removed and replaced by a "BaiduCustomerInterstitial" record of
                            // the form sdkName|ecpm|currentTimeMillis. Failures here are printed,
                            // so the show report above is unaffected.
                            if (!AppUtils.isEmpty(PrefsStore.getInstance(context).getString("BaiduCustomerInterstitialBindding"))) {
                                PrefsStore.getInstance(context).delete("BaiduCustomerInterstitialBindding");
                                PrefsStore.getInstance(context).putString("BaiduCustomerInterstitial", ad.getMediationManager().getShowEcpm().getSdkName() + "|" + ad.getMediationManager().getShowEcpm().getEcpm() + "|" + System.currentTimeMillis());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        HttpRequest request = new HttpRequest(context, null, "GET");
                        request.execute("https://api.adserver.example/api/v2/ads/action/clicked?class=10001&channel=" + AppConfig.channel + "&type=" + adType + "&ecpm=" + ad.getMediationManager().getShowEcpm().getEcpm() + "&tid=" + tid + "&platformname=" + ad.getMediationManager().getShowEcpm().getSdkName(), null);
                    }

                    @Override
                    public void onAdClose() {
                        if (listener != null) {
                            listener.onClose();
                        }
                    }

                    @Override
                    public void onVideoComplete() {
                    }

                    @Override
                    public void onSkippedVideo() {
                    }
                });
                // The ad is shown as soon as it loads, not kept for later.
                ad.showFullScreenVideoAd((Activity) context);
            }

            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ad) {
            }

            @Override
            public void onFullScreenVideoCached() {
            }
        });
    }

    /**
     * Overwrites the shared context, type and listener, so a second call before the first finishes
     * redirects the first call's callbacks.
     */
    public void load(Context context, int aType, AdListener listener) {
        this.context = context;
        this.adType = aType;
        this.listener = listener;

        HttpRequest request = new HttpRequest(context, new HttpCallback() {

            @Override
            public void onError(ArrayMap<String, Object> result, Context context) {
                // A reply without "code" keeps -1 and so takes the fallback branch below.
                int code = -1;
                if (result.containsKey("code")) {
                    code = Integer.parseInt(String.valueOf(result.get("code")));
                }
                // 40303 does nothing, so no ad loads and no listener method is called. 40304 runs
                // the default error handling and then reports failure. Every other code loads the
                // fixed interstitial unit through the mediation SDK.
                if (code == 40303) {
                } else if (code == 40304) {
                    super.onError(result, context);
                    if (listener != null) {
                        listener.onFail();
                    }
                } else {
                    codeId = "YOUR_INTERSTITIAL_CODE_ID";
                    loadTtAd();
                }
            }

            @Override
            public void onSuccess(ArrayMap<String, Object> result) {
                // A non-empty "aid" is required. tid is read without a presence check, so a
                // missing "tid" is stored as the text "null".
                if (result.containsKey("aid") && !AppUtils.isEmpty(String.valueOf(result.get("aid")))) {
                    tid = String.valueOf(result.get("tid"));
                    codeId = String.valueOf(result.get("aid"));
                    // Channel 3 serves the ad through Baidu
                    if (result.containsKey("channel") && Integer.parseInt(String.valueOf(result.get("channel"))) == 3) {
                        loadBaiduAd();
                    } else {
                        loadTtAd();
                    }
                } else {
                    if (listener != null) {
                        listener.onFail();
                    }
                }
            }
        }, "GET");
        request.execute("https://api.adserver.example/api/v2/ads/action/load?minor=2&class=10001&channel=0&type=" + aType, null);
    }

    /**
     * Cancels only a pending readiness poll; an ad that is already showing or loading is not
     * affected.
     */
    public void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
