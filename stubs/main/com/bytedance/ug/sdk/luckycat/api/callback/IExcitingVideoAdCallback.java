// Stand-in for the red-packet (LuckyCat) reward SDK's rewarded-video result callback; each default does nothing.
package com.bytedance.ug.sdk.luckycat.api.callback;

public interface IExcitingVideoAdCallback {
    default void onSuccess(boolean verified) {
    }

    default void onAgainPlaySuccess(boolean verified) {
    }

    default void onFailed(int errorCode, int detailCode, String message) {
    }
}
