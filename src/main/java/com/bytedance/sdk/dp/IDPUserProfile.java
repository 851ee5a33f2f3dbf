package com.bytedance.sdk.dp;

public interface IDPUserProfile {

    String getAvatar();

    String getName();

    String getCover();
}
