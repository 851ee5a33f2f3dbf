// Stand-in for the red-packet (LuckyCat) reward SDK's ad SDK kinds.
package com.bytedance.pangrowthsdk.base;

public enum AdSdkType {
    OPEN,
    OPPO,
    NONE
}
