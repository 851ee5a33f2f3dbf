package com.bytedance.sdk.dp.core;

import com.bytedance.sdk.dp.DPSdkConfig;

/** Values fixed at init that the whole module reads. */
public final class DevInfo {

    public static final String SDK_VERSION = "3.6.0.0";

    public static volatile boolean sDebug = false;
    /** Signing key of the content API; set by the host module that owns the partner account. */
    public static volatile String sSecureKey = "";
    public static volatile String sPartner = "";
    public static volatile DPSdkConfig.ArticleDetailListTextStyle sArticleDetailListFontStyle =
            DPSdkConfig.ArticleDetailListTextStyle.FONT_NORMAL;

    private DevInfo() {
    }
}
