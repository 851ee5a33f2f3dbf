package com.bytedance.sdk.dp;

public enum DPToastType {
    NORMAL, NETWORK_ERROR
}
