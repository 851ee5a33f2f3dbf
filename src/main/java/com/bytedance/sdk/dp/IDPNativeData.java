package com.bytedance.sdk.dp;

/** One content item handed to the host as data. */
public interface IDPNativeData {

    void enterDetail();
}
