/*
 * Stand-in for Pangle's ad loader with GroMore mediation, including the mediation host's part for
 * custom networks: for each request it creates the custom adapters named in
 * MediationCustomAdnConfig by class name (after starting their network through its init class),
 * calls their load, and on success hands out an ad whose show and callbacks run through the
 * adapter. When no custom adapter fills, Pangle fills the request itself with a plain ad.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.bytedance.sdk.openadsdk.mediation.MediationAdEcpmInfo;
import com.bytedance.sdk.openadsdk.mediation.MediationBaseManager;
import com.bytedance.sdk.openadsdk.mediation.MediationConstant;
import com.bytedance.sdk.openadsdk.mediation.MediationCustomAdnConfig;
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.MediationCustomInitLoader;
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.MediationCustomLoader;
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.interstitial.MediationCustomInterstitialLoader;
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.native_ad.MediationCustomNativeAd;
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.reward.MediationCustomRewardVideoLoader;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomInitConfig;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomServiceConfig;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationRewardItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import adstub.PlainAd;

final class MediationAdNative implements TTAdNative {
    private static final String TAG = "MediationStandIn";
    private static final Map<String, MediationCustomInitLoader> INITS = new HashMap<>();

    private final Context context;

    MediationAdNative(Context context) {
        this.context = context;
    }

    /** Starts each configured custom network once, through its init class. */
    static void initCustomAdns(Context context) {
        synchronized (INITS) {
            for (Map.Entry<String, String> e : MediationCustomAdnConfig.INIT_CLASSES.entrySet()) {
                initAdn(context, e.getKey());
            }
        }
    }

    private static MediationCustomInitLoader initAdn(Context context, String adn) {
        synchronized (INITS) {
            MediationCustomInitLoader init = INITS.get(adn);
            if (init != null) return init;
            String cls = MediationCustomAdnConfig.INIT_CLASSES.get(adn);
            if (cls == null) return null;
            try {
                init = (MediationCustomInitLoader) Class.forName(cls).getDeclaredConstructor().newInstance();
            } catch (Exception e) {
                Log.w(TAG, "custom init class " + cls + ": " + e);
                return null;
            }
            INITS.put(adn, init);
            init.initializeADN(context.getApplicationContext(), new MediationCustomInitConfig(MediationCustomAdnConfig.APP_IDS.get(adn)), new HashMap<>());
            return init;
        }
    }

    /** What a loaded ad does with the reports of its adapter (or of Pangle's own plain ad). */
    private interface Sink {
        void on(String event, Object arg);
    }

    /** Result of a waterfall: the adapter that filled (null = Pangle's own fill) and its price. */
    private interface Done {
        void filled(MediationCustomLoader loader, MediationAdEcpmInfo info, Object loadArg, Route route);
    }

    /** A request refused before the waterfall: the listener's onError. */
    private interface Failed {
        void failed(int code, String message);
    }

    /** Routes one adapter's reports: first to the waterfall, after the fill to the loaded ad. */
    private static final class Route implements MediationCustomLoader.EventListener {
        volatile Sink waterfall;
        volatile Sink ad;

        @Override
        public void onEvent(String event, Object arg) {
            PlainAd.post(() -> {
                Sink w = waterfall;
                if (w != null && (event.equals("loadSuccess") || event.equals("loadFail"))) {
                    waterfall = null;
                    w.on(event, arg);
                } else if (ad != null) {
                    ad.on(event, arg);
                }
            });
        }
    }

    private void runWaterfall(String kind, AdSlot slot, Failed failed, Done done) {
        if (!TTAdSdk.isInitSuccess()) {
            PlainAd.post(() -> failed.failed(4000, "SDK not started"));
            return;
        }
        if (slot == null || slot.getCodeId() == null || slot.getCodeId().isEmpty()) {
            PlainAd.post(() -> failed.failed(40006, "code id is empty"));
            return;
        }
        next(kind, MediationCustomAdnConfig.waterfall(kind), 0, slot, done);
    }

    private void next(String kind, List<MediationCustomAdnConfig.Entry> entries, int i, AdSlot slot, Done done) {
        if (i >= entries.size()) {
            // no custom network filled: Pangle's own plain ad
            PlainAd.post(() -> done.filled(null, new MediationAdEcpmInfo("pangle", PlainAd.ECPM), null, null));
            return;
        }
        MediationCustomAdnConfig.Entry entry = entries.get(i);
        MediationCustomLoader loader;
        try {
            loader = (MediationCustomLoader) Class.forName(entry.loaderClass).getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            Log.w(TAG, "custom adapter " + entry.loaderClass + ": " + e);
            next(kind, entries, i + 1, slot, done);
            return;
        }
        Route route = new Route();
        route.waterfall = (event, arg) -> {
            if (event.equals("loadSuccess")) {
                String ecpm = arg instanceof Double ? String.valueOf(((Double) arg).intValue()) : PlainAd.ECPM;
                done.filled(loader, new MediationAdEcpmInfo(entry.adnName, ecpm), arg, route);
            } else {
                Log.i(TAG, entry.loaderClass + " no fill: " + arg);
                loader.onDestroy();
                next(kind, entries, i + 1, slot, done);
            }
        };
        loader.attach(route, MediationCustomAdnConfig.biddingType);
        MediationCustomInitLoader init;
        synchronized (INITS) {
            init = initAdn(context, entry.adnName);
        }
        Runnable load = () -> loader.load(context, slot, new MediationCustomServiceConfig(entry.adnName, entry.slotId));
        if (init == null) load.run();
        else init.whenReady(load);
    }

    private static boolean ready(MediationCustomLoader loader) {
        return loader.isReadyCondition() == MediationConstant.AdIsReadyStatus.AD_IS_READY;
    }

    @Override
    public void loadFullScreenVideoAd(AdSlot slot, FullScreenVideoAdListener listener) {
        runWaterfall(MediationCustomAdnConfig.KIND_FULL_SCREEN, slot, listener::onError, (loader, info, arg, route) -> {
            FullScreenAd ad = new FullScreenAd(loader, info);
            if (route != null) route.ad = ad;
            listener.onFullScreenVideoAdLoad(ad);
            listener.onFullScreenVideoCached();
            listener.onFullScreenVideoCached(ad);
        });
    }

    @Override
    public void loadRewardVideoAd(AdSlot slot, RewardVideoAdListener listener) {
        runWaterfall(MediationCustomAdnConfig.KIND_REWARD, slot, listener::onError, (loader, info, arg, route) -> {
            RewardAd ad = new RewardAd(loader, info, slot);
            if (route != null) route.ad = ad;
            listener.onRewardVideoAdLoad(ad);
            listener.onRewardVideoCached();
            listener.onRewardVideoCached(ad);
        });
    }

    @Override
    @SuppressWarnings("unchecked")
    public void loadNativeExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        runWaterfall(MediationCustomAdnConfig.KIND_NATIVE, slot, listener::onError, (loader, info, arg, route) -> {
            List<TTNativeExpressAd> ads = new ArrayList<>();
            if (loader == null) {
                ads.add(new ExpressAd(null, info));
            } else if (arg instanceof List) {
                for (MediationCustomNativeAd n : (List<MediationCustomNativeAd>) arg) {
                    String ecpm = n.getBiddingPrice() >= 0 ? String.valueOf((int) n.getBiddingPrice()) : info.getEcpm();
                    ads.add(new ExpressAd(n, new MediationAdEcpmInfo(info.getSdkName(), ecpm)));
                }
            }
            if (ads.isEmpty()) listener.onError(20001, "no ad");
            else listener.onNativeExpressAdLoad(ads);
        });
    }

    /** A loaded full-screen video: shown by its adapter, or as Pangle's own plain ad. */
    private static final class FullScreenAd implements TTFullScreenVideoAd, Sink {
        private final MediationCustomLoader loader;
        private final MediationBaseManager manager;
        private FullScreenVideoAdInteractionListener listener;

        FullScreenAd(MediationCustomLoader loader, MediationAdEcpmInfo info) {
            this.loader = loader;
            this.manager = new MediationBaseManager(info);
        }

        @Override
        public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener l) {
            listener = l;
        }

        @Override
        public void showFullScreenVideoAd(Activity activity) {
            if (loader instanceof MediationCustomInterstitialLoader) {
                if (ready(loader)) ((MediationCustomInterstitialLoader) loader).showAd(activity);
                return;
            }
            PlainAd.show(activity, "全屏视频", () -> on("click", null), () -> {
                on("complete", null);
                on("close", null);
            });
            on("show", null);
        }

        @Override
        public MediationBaseManager getMediationManager() {
            return manager;
        }

        @Override
        public void on(String event, Object arg) {
            FullScreenVideoAdInteractionListener l = listener;
            if (l == null) return;
            switch (event) {
                case "show": l.onAdShow(); break;
                case "click": l.onAdVideoBarClick(); break;
                case "close": l.onAdClose(); break;
                case "complete": l.onVideoComplete(); break;
                case "skip": l.onSkippedVideo(); break;
                default: break;
            }
        }
    }

    /** A loaded reward video: shown by its adapter, or as Pangle's own plain ad. */
    private static final class RewardAd implements TTRewardVideoAd, Sink {
        private final MediationCustomLoader loader;
        private final MediationBaseManager manager;
        private final AdSlot slot;
        private RewardAdInteractionListener listener;

        RewardAd(MediationCustomLoader loader, MediationAdEcpmInfo info, AdSlot slot) {
            this.loader = loader;
            this.manager = new MediationBaseManager(info);
            this.slot = slot;
        }

        @Override
        public void setRewardAdInteractionListener(RewardAdInteractionListener l) {
            listener = l;
        }

        @Override
        public void setRewardPlayAgainInteractionListener(RewardAdInteractionListener l) {
        }

        @Override
        public void showRewardVideoAd(Activity activity) {
            if (loader instanceof MediationCustomRewardVideoLoader) {
                if (ready(loader)) ((MediationCustomRewardVideoLoader) loader).showAd(activity);
                return;
            }
            PlainAd.show(activity, "激励视频", () -> on("click", null), () -> on("close", null));
            on("show", null);
            // the plain ad has no video to wait for: it is watched to the end at once
            on("complete", null);
            on("reward", null);
        }

        @Override
        public Map<String, Object> getMediaExtraInfo() {
            Map<String, Object> m = new HashMap<>();
            m.put("media_extra", slot.getMediaExtra());
            m.put("user_id", slot.getUserID());
            return m;
        }

        @Override
        public MediationBaseManager getMediationManager() {
            return manager;
        }

        @Override
        public void on(String event, Object arg) {
            RewardAdInteractionListener l = listener;
            if (l == null) return;
            switch (event) {
                case "show": l.onAdShow(); break;
                case "click": l.onAdVideoBarClick(); break;
                case "close": l.onAdClose(); break;
                case "complete": l.onVideoComplete(); break;
                case "skip": l.onSkippedVideo(); break;
                case "reward": {
                    MediationRewardItem item = (MediationRewardItem) arg;
                    boolean verify = item == null || item.rewardVerify();
                    int amount = item == null ? 1 : (int) item.getAmount();
                    String name = item == null ? "" : item.getRewardName();
                    l.onRewardVerify(verify, amount, name, 0, "");
                    l.onRewardVerify(verify, amount, name);
                    Bundle b = new Bundle();
                    b.putString("reward_name", name);
                    b.putInt("reward_amount", amount);
                    l.onRewardArrived(verify, 0, b);
                    break;
                }
                default: break;
            }
        }
    }

    /** A loaded native express ad: rendered by the adapter's native ad, or Pangle's own plain view. */
    private static final class ExpressAd implements TTNativeExpressAd, Sink {
        private final MediationCustomNativeAd nativeAd;
        private final MediationBaseManager manager;
        private ExpressAdInteractionListener listener;
        private View view;

        ExpressAd(MediationCustomNativeAd nativeAd, MediationAdEcpmInfo info) {
            this.nativeAd = nativeAd;
            this.manager = new MediationBaseManager(info);
            if (nativeAd != null) {
                Route r = new Route();
                r.ad = this;
                nativeAd.attach(r);
            }
        }

        @Override
        public void setExpressInteractionListener(ExpressAdInteractionListener l) {
            listener = l;
        }

        @Override
        public void render() {
            if (nativeAd != null) {
                nativeAd.render();
                return;
            }
            view = PlainAd.view(TTAppContextHolder.getContext(), "信息流", () -> on("click", null));
            view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    v.removeOnAttachStateChangeListener(this);
                    on("show", null);
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                }
            });
            PlainAd.post(() -> on("renderSuccess", null));
        }

        @Override
        public View getExpressAdView() {
            return nativeAd != null ? nativeAd.getExpressView() : view;
        }

        @Override
        public void setSlideIntervalTime(int intervalTime) {
        }

        @Override
        public void setVideoAdListener(ExpressVideoAdListener l) {
        }

        @Override
        public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
        }

        @Override
        public TTAdDislike getDislikeDialog(Activity activity) {
            return null;
        }

        @Override
        public Map<String, Object> getMediaExtraInfo() {
            return Collections.emptyMap();
        }

        @Override
        public MediationBaseManager getMediationManager() {
            return manager;
        }

        @Override
        public void destroy() {
            if (nativeAd != null) nativeAd.onDestroy();
            view = null;
        }

        @Override
        public void on(String event, Object arg) {
            ExpressAdInteractionListener l = listener;
            if (l == null) return;
            View v = getExpressAdView();
            switch (event) {
                case "renderSuccess": l.onRenderSuccess(v, -1, -2); break;
                case "renderFail": l.onRenderFail(v, String.valueOf(arg), 107); break;
                case "show": l.onAdShow(v, 0); break;
                case "click": l.onAdClicked(v, 0); break;
                default: break;
            }
        }
    }
}
