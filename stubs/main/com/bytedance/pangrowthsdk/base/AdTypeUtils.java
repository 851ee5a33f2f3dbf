// Stand-in for the red-packet (LuckyCat) reward SDK's ad SDK probe: the Pangle stand-in is in this build.
package com.bytedance.pangrowthsdk.base;

public class AdTypeUtils {
    public static AdSdkType getAdType() {
        return AdSdkType.OPEN;
    }
}
