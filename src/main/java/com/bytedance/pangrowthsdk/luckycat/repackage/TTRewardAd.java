/*
 * Reward-video handler for the OPEN SDK type, using the openadsdk TTAdNative API. load requests
 * the ad. On success it stores the TTRewardVideoAd, attaches a first-play listener and a
 * play-again listener, and then reports success to the load callback, which in ExcitingAdLoader
 * triggers show. Events are mirrored to the exciting-ad event callback from RedPackageManager's
 * package func when one is present, while show, failure and reward results go to the
 * RewardAdCallback and IExcitingVideoAdCallback passed to load. The stored ad is shared state: a
 * later load on the same cached handler replaces it.
 */
package com.bytedance.pangrowthsdk.luckycat.repackage;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.bytedance.pangrowthsdk.luckycat.api.basic.AbsExcitingAdEventCallback;
import com.bytedance.pangrowthsdk.luckycat.impl.RedPackageManager;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.bytedance.ug.sdk.luckycat.api.callback.IExcitingVideoAdCallback;

import java.util.Map;

import v2.AdContext;
import v2.AdEventReporter;
import v2.RewardAdCallback;
import v2.AdLogger;
import v2.AdViewUtils;

class TTRewardAd extends AdHandler {

    /**
     * Created once in the constructor from AdContext's context and reused for every load.
     */
    private TTAdNative adNative;
    /**
     * Set only in onRewardVideoAdLoad; it stays null until a load succeeds, and show does nothing
     * while it is null.
     */
    private TTRewardVideoAd rewardVideoAd;

    public TTRewardAd(String rit) {
        super(rit);
        adNative = TTAdSdk.getAdManager().createAdNative(AdContext.getContext());
    }

    /**
     * Wires the first-play events of the stored ad. The exciting-ad callback is read once here, so
     * a provider change after binding is not seen by this ad.
     */
    private void bindRewardListener(IExcitingVideoAdCallback verifyCallback, RewardAdCallback loadCallback, String rit) {
        AdLogger.info("openRedReward", "bindVideoAdListeners");
        // Without a package func no listener is attached, so this ad's show, reward and failure
        // events reach neither callback.
        if (RedPackageManager.getInstance().getPackageFunc() == null) {
            AdLogger.warn("openRedReward", "open packageFunc == null");
            return;
        }

        // Captured by the listener below; it may itself be null, so each use checks it.
        AbsExcitingAdEventCallback excitingAdEventCallback = RedPackageManager.getInstance().getPackageFunc().excitingAdEventCallbackProvider();
        TTRewardVideoAd.RewardAdInteractionListener mRewardAdInteractionListener = new TTRewardVideoAd.RewardAdInteractionListener() {

            @Override
            public void onAdShow() {
                AdLogger.info("openRedReward", "onAdShow");
                // Passes the ad's media extra info to onShow; ExcitingAdLoader reads reward_ext
                // from it and clears its playing flag.
                if (loadCallback != null && rewardVideoAd != null) {
                    loadCallback.onShow(rewardVideoAd.getMediaExtraInfo());
                }
                if (excitingAdEventCallback != null) {
                    excitingAdEventCallback.onAdShow(rit);
                }
            }

            @Override
            public void onAdVideoBarClick() {
                AdLogger.info("openRedReward", "onAdVideoBarClick");
                if (excitingAdEventCallback != null) {
                    excitingAdEventCallback.onAdVideoBarClick(rit);
                }
            }

            @Override
            public void onAdClose() {
                AdLogger.info("openRedReward", "onAdClose");
                if (excitingAdEventCallback != null) {
                    excitingAdEventCallback.onAdClose(rit);
                }
            }

            @Override
            public void onVideoComplete() {
                AdLogger.info("openRedReward", "onVideoComplete");
                if (excitingAdEventCallback != null) {
                    excitingAdEventCallback.onVideoComplete(rit);
                }
            }

            @Override
            public void onVideoError() {
                AdLogger.info("openRedReward", "onVideoError");
                if (excitingAdEventCallback != null) {
                    excitingAdEventCallback.onVideoError(rit);
                }
                // Video errors reach the load callback as failures with code 90041, the same code
                // used for a load error.
                if (loadCallback != null) {
                    loadCallback.onFail(90041, "onVideoError");
                }
            }

            // errCode and errMsg are not used; only the verify flag reaches the verify callback,
            // through onSuccess.
            @Override
            public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errCode, String errMsg) {
                AdLogger.info("openRedReward", "rewardVerify:" + rewardVerify);
                if (excitingAdEventCallback != null) {
                    excitingAdEventCallback.onRewardVerify(rewardVerify, rewardAmount, rewardName, rit);
                }
                if (verifyCallback != null) {
                    verifyCallback.onSuccess(rewardVerify);
                }
            }

            // Three-argument form of the verify event, without @Override; it forwards exactly like
            // the five-argument form.
            public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {
                AdLogger.info("openRedReward", "rewardVerify:" + rewardVerify);
                if (excitingAdEventCallback != null) {
                    excitingAdEventCallback.onRewardVerify(rewardVerify, rewardAmount, rewardName, rit);
                }
                if (verifyCallback != null){
                    verifyCallback.onSuccess(rewardVerify);
                }
            }

            @Override
            public void onSkippedVideo() {
                AdLogger.info("openRedReward", "onSkippedVideo");
                if (excitingAdEventCallback != null) {
                    excitingAdEventCallback.onSkippedVideo(rit);
                }
                // A skip is turned into a failure with code 90042, which ExcitingAdLoader passes
                // on to its onFailed.
                if (loadCallback != null) {
                    loadCallback.onFail(90042, "onSkippedVideo");
                }
            }

            // Reward-arrived events are ignored; reward results come only through onRewardVerify.
            @Override
            public void onRewardArrived(boolean rewardVerify, int rewardType, Bundle rewardBundle) {

            }
        };

        // Only the first-play listener is set here; bindPlayAgainListener sets the separate
        // play-again listener.
        if (rewardVideoAd != null) {
            AdLogger.info("openRedReward", "mTTRewardVideoAd==null?" + (rewardVideoAd == null));
            rewardVideoAd.setRewardAdInteractionListener(mRewardAdInteractionListener);
        }
    }

    /**
     * Wires the play-again listener with the same forwarding as bindRewardListener, except that
     * close is ignored, log messages say Again, and reward results go to onAgainPlaySuccess
     * instead of onSuccess.
     */
    private void bindPlayAgainListener(IExcitingVideoAdCallback verifyCallback,
                                       RewardAdCallback loadCallback, String rit) {

        AdLogger.info("openRedReward", "bindVideoAdListeners");
        if (RedPackageManager.getInstance().getPackageFunc() == null) {
            AdLogger.warn("openRedReward", "open packageFunc == null");
            return;
        }
        AbsExcitingAdEventCallback excitingAdEventCallback = RedPackageManager.getInstance().getPackageFunc().excitingAdEventCallbackProvider();
        TTRewardVideoAd.RewardAdInteractionListener mRewardAgainAdInteractionListener = new TTRewardVideoAd.RewardAdInteractionListener() {

            @Override
            public void onAdShow() {
                AdLogger.info("openRedReward", "onAdShow Again");
                // Each replay also calls onShow, so ExcitingAdLoader again clears playing and
                // refreshes reward_ext.
                if (loadCallback != null && rewardVideoAd != null) {
                    loadCallback.onShow(rewardVideoAd.getMediaExtraInfo());
                }
                if (excitingAdEventCallback != null) {
                    excitingAdEventCallback.onAdShow(rit);
                }
            }

            @Override
            public void onAdVideoBarClick() {
                AdLogger.info("openRedReward", "onAdVideoBarClick Again");
                if (excitingAdEventCallback != null) {
                    excitingAdEventCallback.onAdVideoBarClick(rit);
                }
            }

            // Closing a replay reports nothing to either callback.
            @Override
            public void onAdClose() {
            }

            @Override
            public void onVideoComplete() {
                AdLogger.info("openRedReward", "onVideoComplete Again");
                if (excitingAdEventCallback != null) {
                    excitingAdEventCallback.onVideoComplete(rit);
                }
            }

            @Override
            public void onVideoError() {
                AdLogger.info("openRedReward", "onVideoError Again");
                if (excitingAdEventCallback != null) {
                    excitingAdEventCallback.onVideoError(rit);
                }
                // Replay video errors and skips fail the load callback with the same codes as the
                // first play.
                if (loadCallback != null) {
                    loadCallback.onFail(90041, "onVideoError Again");
                }
            }

            @Override
            public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errCode, String errMsg) {
                AdLogger.info("openRedReward", "rewardVerify Again:" + rewardVerify);
                if (excitingAdEventCallback != null) {
                    excitingAdEventCallback.onRewardVerify(rewardVerify, rewardAmount, rewardName, rit);
                }
                if (verifyCallback != null) {
                    // Replay rewards are kept apart from first-play rewards by going to
                    // onAgainPlaySuccess.
                    verifyCallback.onAgainPlaySuccess(rewardVerify);
                }
            }

            public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {
                AdLogger.info("openRedReward", "rewardVerify Again:" + rewardVerify);
                if (excitingAdEventCallback != null) {
                    excitingAdEventCallback.onRewardVerify(rewardVerify, rewardAmount, rewardName, rit);
                }
                if (verifyCallback != null) {
                    verifyCallback.onAgainPlaySuccess(rewardVerify);
                }
            }

            @Override
            public void onSkippedVideo() {
                AdLogger.info("openRedReward", "onSkippedVideo Again");
                if (excitingAdEventCallback != null) {
                    excitingAdEventCallback.onSkippedVideo(rit);
                }
                if (loadCallback != null) {
                    loadCallback.onFail(90042, "onSkippedVideo Again");
                }
            }

            @Override
            public void onRewardArrived(boolean rewardVerify, int rewardType, Bundle rewardBundle) {

            }
        };
        // As with the first-play listener, nothing is attached while no ad is stored.
        if (rewardVideoAd != null) {
            AdLogger.info("openRedReward", "mTTRewardVideoAd==null?" + (rewardVideoAd == null));
            rewardVideoAd.setRewardPlayAgainInteractionListener(mRewardAgainAdInteractionListener);
        }
    }

    /**
     * Needs an Activity and a loaded ad; otherwise it only logs a warning, and no callback fires.
     */
    @Override
    public void show(String rit, Context context) {
        AdLogger.info("openRedReward", "show");
        if (context instanceof Activity) {
            if (rewardVideoAd != null) {
                rewardVideoAd.showRewardVideoAd((Activity) context);
            } else {
                AdLogger.warn("openRedReward", "show mTTRewardVideoAd==null");
            }
        } else {
            AdLogger.warn("openRedReward", "context is not activity or null ; show rit:" + rit + " Error");
        }
    }

    /**
     * Either callback may be null; every use below checks it first.
     */
    @Override
    public void load(String rit, Map<String, String> jsonObject,
                     final RewardAdCallback loadCallback, final IExcitingVideoAdCallback verifyCallback) {
        AdLogger.info("openRedReward", "load " + rit + " loadCallback==null?" + (loadCallback == null) + " verifyCallback==null?" + (verifyCallback == null));
        // Screen pixel sizes are converted to dp for the accepted express size, and the user data
        // is buildUserParams' JSON for the account's user id plus the request map.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(rit)
                .setSupportDeepLink(true)
                .setUserData(buildUserParams(AdContext.getAccount().getUserId(), jsonObject))
                .setExpressViewAcceptedSize(
                        AdViewUtils.pxToDp(AdViewUtils.getScreenWidth(AdContext.getContext())),
                        AdViewUtils.pxToDp(AdViewUtils.getScreenHeight(AdContext.getContext()))
                )
                .setOrientation(1)
                .build();
        // Like the bind methods, this checks getPackageFunc for null; without a package func the
        // exciting-ad callback is null and only the load callback is notified.
        AbsExcitingAdEventCallback excitingAdEventCallback = RedPackageManager.getInstance().getPackageFunc() == null
                ? null : RedPackageManager.getInstance().getPackageFunc().excitingAdEventCallbackProvider();
        // onClickShowAd fires before the request is made, whether or not the load later succeeds.
        if (excitingAdEventCallback != null) {
            excitingAdEventCallback.onClickShowAd(rit);
        }
        adNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                AdLogger.warn("openRedReward", "onError:" + code + " message:" + message);
                AdEventReporter.reportLoadError(code, message, rit);
                if (loadCallback != null) {
                    loadCallback.onFail(90041, message);
                }
                if (excitingAdEventCallback != null) {
                    excitingAdEventCallback.onError(code, message);
                }
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                AdLogger.info("openRedReward", "onRewardVideoAdLoad");
                AdEventReporter.reportLoadSuccess(rit);
                // Storing the ad and binding the listeners must come before onSuccess, because
                // that callback may call show straight away, and show needs rewardVideoAd.
                rewardVideoAd = ad;
                bindRewardListener(verifyCallback, loadCallback, rit);
                bindPlayAgainListener(verifyCallback, loadCallback, rit);
                if (loadCallback != null) {
                    loadCallback.onSuccess();
                }
                if (excitingAdEventCallback != null) {
                    excitingAdEventCallback.onRewardVideoAdLoad(rit);
                }
            }

            @Override
            public void onRewardVideoCached() {
                AdLogger.info("openRedReward", "onRewardVideoCached");
            }

            // Only this variant forwards caching to the exciting-ad callback.
            @Override
            public void onRewardVideoCached(TTRewardVideoAd ad) {
                AdLogger.info("openRedReward", "onRewardVideoCached(TTRewardVideoAd)");
                if (excitingAdEventCallback != null) {
                    excitingAdEventCallback.onRewardVideoCached(rit);
                }
            }
        });
    }
}
