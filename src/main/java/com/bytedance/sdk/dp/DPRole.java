package com.bytedance.sdk.dp;

public enum DPRole {
    NONE, USER, HOST
}
