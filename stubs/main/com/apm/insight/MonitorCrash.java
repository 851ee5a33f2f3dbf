// Stand-in for the crash monitor SDK: keeps the app id it is started with.
package com.apm.insight;

import android.content.Context;

public class MonitorCrash {
    private static String aid;

    public static void initSDK(Context context, String appId, long versionCode, String versionName, String[] packages, String[] soList) {
        aid = appId;
    }
}
