/*
 * Presents a Baidu splash ad inside a full-screen dialog and reports it to the mediation SDK as a
 * reward video. load reads the same one-shot preference record as the other Baidu adapters into
 * request parameters, then builds and loads the SplashAd. Its listener maps Baidu events to the
 * base class call* reports. showAd opens a non-cancelable dialog and renders the splash into its
 * content area. It also runs a 3-second countdown, after which a close control reports the close
 * and dismisses the dialog. The splashAd and dialog fields are shared by the pool thread, the UI
 * thread and the lifecycle callbacks, and onDestroy tears both down.
 */
package com.evsanix.xclxx.adn.baidu;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.CountDownTimer;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import http.HttpRequest;

import com.baidu.mobads.sdk.api.RequestParameters;
import com.baidu.mobads.sdk.api.SplashAd;
import com.baidu.mobads.sdk.api.SplashInteractionListener;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.mediation.MediationConstant;
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.reward.MediationCustomRewardVideoLoader;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomServiceConfig;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationRewardItem;
import com.evsanix.xclxx.adn.ThreadUtils;
import com.evsanix.ydlxx.R;

import app.util.AppUtils;

import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import ads.AdSizeUtils;

import prefs.PrefsStore;

public class BaiduCustomerRewardSplash extends MediationCustomRewardVideoLoader {
    /**
     * Assigned on a pool thread at the end of load's preference handling. It is null before that
     * and after onDestroy.
     */
    private SplashAd splashAd;
    /**
     * Holds the currently open dialog. showAd dismisses any earlier one first, so at most one is
     * kept.
     */
    private AlertDialog dialog;

    public boolean isClientBidding() {
        if (getBiddingType() == 1) {
            return true;
        }
        return false;
    }

    @Override
    public MediationConstant.AdIsReadyStatus isReadyCondition() {
        // The check runs on the thread pool with a 500 ms wait. A timeout, an exception or a null
        // result all become AD_IS_NOT_READY.
        final Future<MediationConstant.AdIsReadyStatus> submit = ThreadUtils.runOnThreadPool(
                new Callable<MediationConstant.AdIsReadyStatus>() {
                    @Override
                    public MediationConstant.AdIsReadyStatus call() throws Exception {
                        if (splashAd != null && splashAd.isReady()) {
                            return MediationConstant.AdIsReadyStatus.AD_IS_READY;
                        } else {
                            return MediationConstant.AdIsReadyStatus.AD_IS_NOT_READY;
                        }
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
                // The builder is created outside the try block, so the splash is still built, with
                // whatever parameters were added, if the preference handling throws midway.
                RequestParameters.Builder builder = new RequestParameters.Builder();
                try {
                    // This uses the same one-shot record as the video and interstitial adapters
                    // and deletes it on read. Whichever Baidu adapter loads first consumes it.
                    String str = PrefsStore.getInstance(context).get("BaiduCustomerRewardVideo");
                    if (!AppUtils.isEmpty(str)) {
                        PrefsStore.getInstance(context).delete("BaiduCustomerRewardVideo");
                        String[] vals = str.split("\\|");
                        if (vals.length == 3) {
                            // The record is used only if its third-field timestamp is at most
                            // 86,400,000 ms (one day) old.
                            if (System.currentTimeMillis() - Long.parseLong(String.valueOf(vals[2])) <= 24 * 60 * 60 * 1000) {
                                // The source name maps to 1 for "pangle", 2 for "baidu", 3 for
                                // "gdt", 4 for "ks" and 5 otherwise.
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
                                // The parameters must be in the builder before the SplashAd is
                                // constructed, because they are passed to its constructor rather
                                // than set afterwards. The value is truncated, so "88.7" is sent
                                // as 88.
                                builder
                                        .addCustExt("A", "" + type)
                                        .addCustExt("B", "" + Double.valueOf(vals[1]).intValue());
                                new HttpRequest(context, null).post("https://ads.example/api/v2/ads/action/other", "class=" + 10000 + "&a=" + type + "&b=" + Double.valueOf(vals[1]).intValue());
                            }
                        }
                    }
                    // Written whenever the preference block completes without an exception.
                    PrefsStore.getInstance(context).put("BaiduCustomerRewardVideoBindding", "1");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The listener is handed to the constructor. Every callback below therefore
                // reports through this loader's call* methods.
                splashAd = new SplashAd(context, serviceConfig.getADNNetworkSlotId(), builder.build(),
                        new SplashInteractionListener() {

                            // Dismissal reports nothing. The close is reported only from the
                            // dialog's close control in showAd.
                            @Override
                            public void onAdDismissed() {

                            }

                            @Override
                            public void onLpClosed() {
                                // The reward is granted on landing-page close: completion first,
                                // then an item that always verifies true, with amount 0.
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
                            public void onAdPresent() {
                                callRewardVideoAdShow();
                            }

                            @Override
                            public void onAdClick() {
                                callRewardVideoAdClick();
                            }

                            @Override
                            public void onAdFailed(String s) {
                                // Baidu supplies only a message here, so a fixed code of 40000 is
                                // used.
                                callLoadFail(40000, s);
                            }

                            @Override
                            public void onADLoaded() {
                                // With client bidding, a negative ECPM is sent as 0. An unparsable
                                // ECPM is reported as a load failure with code 40000.
                                if (isClientBidding()) {
                                    try {
                                        // A negative ECPM is sent as 0. A parse failure is logged
                                        // and reported as a load failure.
                                        double ecpm = Double.parseDouble(splashAd.getECPMLevel());
                                        if (ecpm < 0)
                                            ecpm = 0;
                                        callLoadSuccess(ecpm);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        // String.valueOf turns a null exception message into the
                                        // text "null" instead of passing null on.
                                        callLoadFail(40000, String.valueOf(e.getMessage()));
                                    }
                                } else
                                    callLoadSuccess();
                            }

                            // 视频素材加载完成
                            @Override
                            public void onAdCacheSuccess() {
                                // Only cache success is forwarded. A cache failure reports
                                // nothing.
                                callAdVideoCache();
                            }

                            // 视频素材加载失败
                            @Override
                            public void onAdCacheFailed() {


                            }

                        });
                splashAd.load();
            }
        });
    }

    @Override
    public void onDestroy() {
        // The base cleanup runs first. The splash is then destroyed, any open dialog is dismissed,
        // and the field is cleared.
        super.onDestroy();
        if (splashAd != null) {
            splashAd.destroy();
        }
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        splashAd = null;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void receiveBidResult(boolean isWin, double winnerPrice, int loseReason, Map<String, Object> expand) {
        super.receiveBidResult(isWin, winnerPrice, loseReason, expand);
    }

    @Override
    public void showAd(final Activity activity_) {
        ThreadUtils.runOnUIThreadByThreadPool(new Runnable() {
            @Override
            public void run() {
                // A finishing activity cannot host a dialog. Show returns without displaying
                // anything and without reporting a failure.
                if (activity_.isFinishing()) {
                    return;
                }
                // Dismisses a dialog left open by an earlier show so it is not orphaned.
                if (dialog != null) {
                    dialog.dismiss();
                    dialog = null;
                }
                dialog = new AlertDialog.Builder(activity_, R.style.DimFullDialog).create();
                Window window = dialog.getWindow();
                // The layout is installed after show(). Every later findViewById goes through this
                // window and relies on that layout being present.
                dialog.show();
                window.setContentView(R.layout.dialog_video_splash);
                // A non-cancelable dialog means back presses cannot close it. Only the close
                // control set up in onFinish does.
                dialog.setCancelable(false);

                RelativeLayout root = (RelativeLayout) window.findViewById(R.id.root);
                ViewGroup.LayoutParams params = root.getLayoutParams();
                // The root is sized to the full screen height and to the ad width computed from
                // the screen width in dp.
                params.height = AdSizeUtils.getScreenHeight(activity_);
                params.width = AdSizeUtils.getAdWidth(activity_, AdSizeUtils.getScreenWidthDp(activity_));
                root.setLayoutParams(params);
                // The timer counts 3000 ms in 1000 ms ticks. The label rounds up: with 2,990 ms
                // left it shows "3s", and with 990 ms left it shows "1s".
                new CountDownTimer(3000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        ((TextView) window.findViewById(R.id.timer)).setText(((millisUntilFinished + 1000) / 1000) + "s");
                    }

                    @Override
                    public void onFinish() {
                        // The close listener is attached only once the countdown finishes, so the
                        // close area does nothing during the first 3 seconds. A tap reports the
                        // close and dismisses the dialog.
                        window.findViewById(R.id.close_ad).setOnClickListener(view -> {
                            callRewardVideoAdClosed();
                            if (dialog != null) {
                                dialog.dismiss();
                                dialog = null;
                            }
                        });
                        // The countdown label is swapped for the close view when the timer ends.
                        window.findViewById(R.id.timer).setVisibility(View.GONE);
                        window.findViewById(R.id.close).setVisibility(View.VISIBLE);
                    }
                }.start();
                // The content container is emptied before the splash renders into it. If splashAd
                // is null, the dialog shows the countdown with no ad.
                RelativeLayout rl = (RelativeLayout) window.findViewById(R.id.content);
                if(splashAd != null) {
                    rl.removeAllViews();
                    splashAd.show(rl);
                }
            }
        });
    }
}
