// Stand-in for the reward SDK (Pangrowth)'s content-SDK settings source.
package com.bytedance.pangrowth.dpsdk;

import com.bytedance.sdk.dp.DPSdkConfig;

public interface f_2 {
    String b();

    boolean c();

    DPSdkConfig.InitListener d();

    String e();
}
