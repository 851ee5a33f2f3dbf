/* Stand-in for the JD ad SDK's env.AdEnvironmentInitializer (the SDK's internals are not here; the entry classes in src call these). */
package com.jd.ad.sdk.env;

import android.app.Application;

import com.jd.ad.sdk.context.SdkContext;

public class AdEnvironmentInitializer {
    public static void init(Application application) {
        SdkContext.InstanceHolder.instance.updateContext(application);
    }
}
