package ads;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.ArrayMap;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

import app.util.AppUtils;
import config.AppConfig;
import http.HttpCallback;
import http.HttpRequest;
import prefs.PrefsStore;

/**
 * Plays one reward video per loadAd() call through the Pangle mediation slot that AdSdkHolder
 * preloads (tagged with the user's uuid, the caller's ticket as media extra). When the network
 * verifies the reward, the reward is claimed from the server with the ad type and ticket; its
 * reply (reward, redbag, coupon, ticket...) goes to the callback, and its ticket becomes
 * AppConfig.videoTicket for the task that asked for the video.
 */
public class RewardAdManager {
    private static volatile RewardAdManager instance;

    /** The caller's hooks; each has an empty default. */
    public static class RewardCallback {
        /** The server's reply to the reward claim. */
        public void onRewardReceived(ArrayMap<String, Object> result) {
        }

        /** The ad was closed and any reward claim has been answered. */
        public void onCloseComplete() {
        }

        /** No ad could be loaded or shown. */
        public void onLoadFailed() {
        }

        public void onAdClick() {
        }
    }

    public static RewardAdManager getInstance() {
        if (instance == null) {
            synchronized (RewardAdManager.class) {
                if (instance == null) {
                    instance = new RewardAdManager();
                }
            }
        }
        return instance;
    }

    public void loadAd(Context context, int adType, String ticket, RewardCallback callback) {
        final RewardCallback cb = callback != null ? callback : new RewardCallback();
        AdSlot slot = new AdSlot.Builder()
                .setCodeId("YOUR_REWARD_CODE_ID")
                .setOrientation(1)
                .setUserID(AdSdkHolder.getUuid())
                .setMediaExtra(ticket == null ? "" : ticket)
                .build();
        AdSdkHolder.getAdManager().createAdNative(context).loadRewardVideoAd(slot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                cb.onLoadFailed();
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
                    cb.onLoadFailed();
                    return;
                }
                ad.setRewardAdInteractionListener(new Session(context, adType, ticket, ad, cb));
                ad.showRewardVideoAd((Activity) context);
            }

            @Override
            public void onRewardVideoCached() {
            }

            @Override
            public void onRewardVideoCached(TTRewardVideoAd ad) {
            }
        });
    }

    /** One shown ad: claims the reward once, and reports the close after the claim's answer. */
    private static class Session implements TTRewardVideoAd.RewardAdInteractionListener {
        private final Context context;
        private final int adType;
        private final String ticket;
        private final TTRewardVideoAd ad;
        private final RewardCallback cb;
        private boolean claimed;
        private boolean claiming;
        private boolean closed;

        Session(Context context, int adType, String ticket, TTRewardVideoAd ad, RewardCallback cb) {
            this.context = context;
            this.adType = adType;
            this.ticket = ticket == null ? "" : ticket;
            this.ad = ad;
            this.cb = cb;
        }

        private String ecpm() {
            return ad.getMediationManager().getShowEcpm().getEcpm();
        }

        private String sdkName() {
            return ad.getMediationManager().getShowEcpm().getSdkName();
        }

        @Override
        public void onAdShow() {
            // Same handshake as the interstitial: a pending Baidu reward-video marker becomes a
            // "sdkName|ecpm|millis" record for the Baidu adapter's next request.
            PrefsStore prefs = PrefsStore.getInstance(context);
            if (!AppUtils.isEmpty(prefs.getString("BaiduCustomerRewardVideoBindding"))) {
                prefs.delete("BaiduCustomerRewardVideoBindding");
                prefs.putString("BaiduCustomerRewardVideo", sdkName() + "|" + ecpm() + "|" + System.currentTimeMillis());
            }
        }

        @Override
        public void onAdVideoBarClick() {
            cb.onAdClick();
        }

        @Override
        public void onAdClose() {
            closed = true;
            if (!claiming) {
                cb.onCloseComplete();
            }
        }

        @Override
        public void onVideoComplete() {
        }

        @Override
        public void onVideoError() {
            cb.onLoadFailed();
        }

        @Override
        public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
            if (!rewardVerify || claimed) {
                return;
            }
            claimed = true;
            claiming = true;
            new HttpRequest(context, new HttpCallback() {
                @Override
                public void onSuccess(ArrayMap<String, Object> result) {
                    if (result.get("ticket") != null) {
                        AppConfig.videoTicket = String.valueOf(result.get("ticket"));
                    }
                    cb.onRewardReceived(result);
                    done();
                }

                @Override
                public void onError(ArrayMap<String, Object> result, Context ctx) {
                    super.onError(result, ctx);
                    done();
                }

                @Override
                public void onError() {
                    done();
                }
            }, "POST").execute("https://api.adserver.example/api/v2/ads/action/reward",
                    "type=" + adType + "&ticket=" + ticket + "&ecpm=" + ecpm() + "&platformname=" + sdkName());
        }

        private void done() {
            claiming = false;
            if (closed) {
                cb.onCloseComplete();
            }
        }

        @Override
        public void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo) {
        }

        @Override
        public void onSkippedVideo() {
        }
    }
}
