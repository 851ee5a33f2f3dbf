/*
 * Stand-in for Pangle (open ad SDK) TTAdSdk with GroMore mediation: init/start, the ad manager and
 * the mediation manager. Starting it also starts the custom networks of MediationCustomAdnConfig.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;

import com.bytedance.sdk.openadsdk.mediation.IMediationManager;
import com.bytedance.sdk.openadsdk.mediation.IMediationPreloadRequestInfo;

import java.util.ArrayList;
import java.util.List;

public class TTAdSdk {
    static final String VERSION = "stand-in";

    public interface Callback {
        void success();

        void fail(int code, String msg);
    }

    private static TTAdConfig config;
    private static volatile boolean started;
    private static final TTAdManager MANAGER = new TTAdManager();
    /** Requests handed to preload, in order (the stand-in keeps no ad cache). */
    static final List<IMediationPreloadRequestInfo> PRELOADED = new ArrayList<>();

    public static void init(Context context, TTAdConfig adConfig) {
        TTAppContextHolder.setContext(context);
        config = adConfig;
    }

    public static void start(Callback callback) {
        if (config == null || TTAppContextHolder.getContext() == null) {
            adstub.PlainAd.post(() -> callback.fail(4000, "init() not called"));
            return;
        }
        started = true;
        if (config.isUseMediation()) MediationAdNative.initCustomAdns(TTAppContextHolder.getContext());
        adstub.PlainAd.post(callback::success);
    }

    public static boolean isInitSuccess() {
        return started;
    }

    static TTAdConfig getConfig() {
        return config;
    }

    public static TTAdManager getAdManager() {
        return MANAGER;
    }

    public static IMediationManager getMediationManager() {
        return new IMediationManager() {
            @Override
            public void preload(Activity activity, List<IMediationPreloadRequestInfo> requests, int parallelNum, int requestIntervalS) {
                synchronized (PRELOADED) {
                    PRELOADED.addAll(requests);
                }
                MediationAdNative.initCustomAdns(activity);
            }
        };
    }
}
