// Stand-in for the reward SDK's probe of which partner SDKs are in the build: the content SDK, red-packet SDK and app log stand-ins are; no game or live SDK.
package com.bytedance.pangrowthsdk.base;

public class SDKIncludeUtils {
    public static SDKIncludeStatus getPartnerGameStatus() {
        return SDKIncludeStatus.NOT_INCLUDE_STATUS;
    }

    public static SDKIncludeStatus getPangrowthGameSDKStatus() {
        return SDKIncludeStatus.NOT_INCLUDE_STATUS;
    }

    public static SDKIncludeStatus getDPSDKStatus() {
        return SDKIncludeStatus.INCLUDE_STATUS;
    }

    public static SDKIncludeStatus getPartnerLuckycatStatus() {
        return SDKIncludeStatus.INCLUDE_STATUS;
    }

    public static SDKIncludeStatus getLiveStatus() {
        return SDKIncludeStatus.NOT_INCLUDE_STATUS;
    }

    public static SDKIncludeStatus getApplogStatus() {
        return SDKIncludeStatus.INCLUDE_STATUS;
    }
}
