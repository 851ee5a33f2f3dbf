// Stand-in for the reward SDK's probe results.
package com.bytedance.pangrowthsdk.base;

public enum SDKIncludeStatus {
    INCLUDE_STATUS,
    NOT_INCLUDE_STATUS
}
