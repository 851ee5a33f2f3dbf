package com.bytedance.sdk.dp;

import android.support.annotation.Nullable;

import java.util.List;
import java.util.Map;

/** Request and refresh callbacks shared by every widget listener; all optional. */
public abstract class IDPBaseListener {

    public void onDPRequestStart(@Nullable Map<String, Object> map) {
    }

    public void onDPRequestSuccess(List<Map<String, Object>> list) {
    }

    public void onDPRequestFail(int code, String msg, @Nullable Map<String, Object> map) {
    }

    public void onDPRefreshFinish() {
    }
}
