/* Stand-in for the Kuaishou ad SDK's KsLoadManager listener types (types only; nothing loads Kuaishou ads). */
package com.kwad.sdk.api;

public interface KsLoadManager {
    interface NativeAdListener {
        void onError(int code, String msg);
    }

    interface FeedAdListener {
        void onError(int code, String msg);
    }

    interface DrawAdListener {
        void onError(int code, String msg);
    }

    interface FullScreenVideoAdListener {
        void onError(int code, String msg);
    }

    interface InterstitialAdListener {
        void onError(int code, String msg);
    }

    interface RewardVideoAdListener {
        void onError(int code, String msg);
    }

    interface SplashScreenAdListener {
        void onError(int code, String msg);
    }
}
