package com.bytedance.sdk.dp;

/** Live service state callbacks. */
public interface ILiveListener {
    void onLiveInitResult(boolean success);
}
