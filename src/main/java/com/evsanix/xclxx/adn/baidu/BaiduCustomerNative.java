/*
 * Loads Baidu express native ads for the mediation SDK and hands them back as a list of mediation
 * native ads. On a pool thread, load builds request parameters, adding a template size only when
 * the slot gives both dimensions. Like the interstitial loader, it may consume a cached channel
 * and price, add them as custom extensions A and B, and report them before requesting ads. Each
 * returned response is wrapped in BaiduNativeExpressAd, and under client bidding each wrapper gets
 * its own ecpm price before the whole list is passed to callLoadSuccess.
 */
package com.evsanix.xclxx.adn.baidu;

import android.content.Context;
import android.util.Log;

import http.HttpRequest;

import com.baidu.mobads.sdk.api.BaiduNativeManager;
import com.baidu.mobads.sdk.api.ExpressResponse;
import com.baidu.mobads.sdk.api.RequestParameters;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.native_ad.MediationCustomNativeAd;
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.native_ad.MediationCustomNativeLoader;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomServiceConfig;
import com.evsanix.xclxx.adn.ThreadUtils;

import app.util.AppUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import prefs.PrefsStore;

public class BaiduCustomerNative extends MediationCustomNativeLoader {

    private static final String TAG = "TTMediationSDK_" + BaiduCustomerNative.class.getSimpleName();

    /**
     * @return 是否为client bidding
     */
    public boolean isClientBidding() {
        // Type 1 means client bidding; only then is a per-ad price set.
        return getBiddingType() == 1;
    }

    @Override
    public void load(final Context context, AdSlot adSlot, final MediationCustomServiceConfig serviceConfig) {
        // load adn native ad
        ThreadUtils.runOnThreadPool(new Runnable() {
            @Override
            public void run() {
                Log.i(TAG, " Thread = " + Thread.currentThread().getName() + "   加载到自定义的native了 serviceConfig = " + serviceConfig);
                BaiduNativeManager baiduNativeManager = new BaiduNativeManager(context, serviceConfig.getADNNetworkSlotId());

                int mExpressViewWidth = 0;//广告宽度
                int mExpressViewHeight = 0;//广告高度
                // Width and height start at 0 and take the slot's accepted values only when
                // positive.
                if (adSlot.getImgAcceptedWidth() > 0) {
                    mExpressViewWidth = adSlot.getImgAcceptedWidth();
                }

                if (adSlot.getImgAcceptedHeight() > 0) {
                    mExpressViewHeight = adSlot.getImgAcceptedHeight();
                }


                RequestParameters.Builder builder = new RequestParameters.Builder();
                // Size is applied only when both are positive. For example, 600×0 sends no size at
                // all, not a width alone.
                if (mExpressViewWidth > 0 && mExpressViewHeight > 0) {
                    builder.setWidth(mExpressViewWidth).setHeight(mExpressViewHeight); // 针对模版方式
                }

                // 读取缓存的“渠道|价格|时间戳”，24小时内有效时附加到请求参数并上报
                try {
                    // Same consume-once, three-field cache format as the interstitial loader, but
                    // under this loader's own key.
                    String preUrlList = PrefsStore.getInstance(context).getString("BaiduCustomerNative");
                    if (!AppUtils.isEmpty(preUrlList)) {
                        PrefsStore.getInstance(context).delete("BaiduCustomerNative");
                        String[] split = preUrlList.split("\\|");
                        if (split.length == 3) {
                            // A non-numeric timestamp or price throws here. The exception is
                            // caught, so the flag write is skipped but the ad request still goes
                            // out.
                            long t = Long.parseLong(String.valueOf(split[2]));
                            if (System.currentTimeMillis() - t <= 1000L * 60 * 60 * 24) {
                                // Codes match the interstitial loader: "pangle" 1, "baidu" 2,
                                // "gdt" 3 and "ks" 4, with 5 from the final else.
                                int location = 3;
                                if (split[0].equals("pangle")) {
                                    location = 1;
                                } else if (split[0].equals("baidu") || (!AppUtils.isEmpty("") && ","
                                        .contains("," + split[0])) || (!AppUtils.isEmpty(
                                        "") && ",".contains("," + split[0]))) {
                                    //百度广告
                                    location = 2;
                                } else if (split[0].equals("gdt") || (!AppUtils.isEmpty(
                                        "") && ",".contains("," + split[0])) || (!AppUtils.isEmpty(
                                        "") && ",".contains("," + split[0]))) {
                                    //广点通广告
                                    location = 3;
                                } else if (split[0].equals("ks")) {
                                    //快手广告
                                    location = 4;
                                } else {
                                    location = 5;
                                }

                                // The extensions go on the same builder that carries the size, so
                                // both reach the request built below.
                                builder.addCustExt("A", location+"");
                                builder.addCustExt("B", Double.valueOf(split[1]).intValue()+"");

                                // Reported with class 10002 to tell native requests apart from
                                // interstitial ones (10001).
                                new HttpRequest(context, null).post("https://ads-api.example/api/v2/ads/action/other", "class=10002"+"&a="+location+"&b="+Double.valueOf(split[1]).intValue());
                            }
                        }

                    }

                    // Written after the cache handling completes, whether or not an entry was
                    // used.
                    PrefsStore.getInstance(context).putString("BaiduCustomerNativeBindding", "1");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The builder is finished only here, after the size and extensions have been
                // added.
                baiduNativeManager.loadExpressAd(builder.build(), new BaiduNativeManager.ExpressAdListener() {
                    @Override
                    public void onNativeLoad(List<ExpressResponse> list) {
                        Log.i(TAG, "onNativeLoad");
                        List<MediationCustomNativeAd> ads = new ArrayList<>();
                        // Every response in the list becomes one wrapper, so the list passed back
                        // keeps Baidu's order and count.
                        for (ExpressResponse ad : list) {
                            MediationCustomNativeAd nativeAd = new BaiduNativeExpressAd(context, adSlot, ad);
                            if (isClientBidding()) {
                                try {
                                    // Negative levels clamp to 0. If parsing fails, the wrapper
                                    // simply has no price set, unlike the interstitial loader,
                                    // which reports 0.
                                    double ecpm = Double.parseDouble(ad.getECPMLevel());
                                    ecpm = ecpm < 0 ? 0 : ecpm;
                                    Log.e(TAG, "ecpm:" + ecpm);
                                    nativeAd.setBiddingPrice(ecpm);//回调ecpm值给sdk
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            ads.add(nativeAd);
                        }
                        callLoadSuccess(ads);
                    }

                    @Override
                    public void onNoAd(int i, String s) {
                        Log.i(TAG, "onNoAd i = " + i + " s = " + s);
                        // No-ad and native-fail both map to a load failure with Baidu's code and
                        // message.
                        callLoadFail(i, s);
                    }

                    @Override
                    public void onNativeFail(int i, String s) {
                        Log.i(TAG, "onNativeFail i = " + i + " s = " + s);
                        callLoadFail(i, s);
                    }

                    @Override
                    public void onLpClosed() {
                        Log.i(TAG, "onLpClosed");
                    }

                    @Override
                    public void onVideoDownloadSuccess() {
                        Log.i(TAG, "onVideoDownloadSuccess");
                    }

                    @Override
                    public void onVideoDownloadFailed() {
                        Log.i(TAG, "onVideoDownloadFailed");
                    }
                });

            }
        });
    }


    @Override
    public void receiveBidResult(boolean isWin, double winnerPrice, int loseReason, Map<String, Object> map) {
        // Only delegates to the base class; win or loss is not passed on to Baidu here.
        super.receiveBidResult(isWin, winnerPrice, loseReason, map);
    }
}
