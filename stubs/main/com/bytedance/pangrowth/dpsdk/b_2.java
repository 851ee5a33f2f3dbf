// Stand-in for the reward SDK (Pangrowth)'s content-SDK starter: starts the content SDK (DPSdk) with the settings source it is given.
package com.bytedance.pangrowth.dpsdk;

import android.app.Application;

import com.bytedance.sdk.dp.DPSdk;
import com.bytedance.sdk.dp.DPSdkConfig;

public class b_2 {
    public static final b_2 b = new b_2();
    private f_2 settings;

    public void h(f_2 settings) {
        this.settings = settings;
    }

    public void g(Application application) {
        DPSdk.init(application, settings.e(), new DPSdkConfig.Builder()
                .debug(settings.c())
                .initListener(settings.d())
                .build());
    }

    public void f() {
    }
}
