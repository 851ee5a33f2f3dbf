// Stand-in for the SDK monitor's registry: one monitor per app id, with the URLs it is given.
package com.bytedance.framwork.core.sdkmonitor;

import android.content.Context;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SDKMonitorUtils {

    private static final Map<String, SDKMonitor> MONITORS = new HashMap<>();
    private static final Map<String, List<String>> CONFIG_URLS = new HashMap<>();
    private static final Map<String, List<String>> REPORT_URLS = new HashMap<>();

    public static synchronized void setConfigUrl(String aid, List<String> urls) {
        CONFIG_URLS.put(aid, urls);
    }

    public static synchronized void setDefaultReportUrl(String aid, List<String> urls) {
        REPORT_URLS.put(aid, urls);
    }

    public static synchronized void initMonitor(Context context, String aid, JSONObject header, SDKMonitor.IGetExtendParams params) {
        if (!MONITORS.containsKey(aid)) {
            MONITORS.put(aid, new SDKMonitor());
        }
    }

    public static synchronized SDKMonitor getInstance(String aid) {
        SDKMonitor monitor = MONITORS.get(aid);
        if (monitor == null) {
            monitor = new SDKMonitor();
            MONITORS.put(aid, monitor);
        }
        return monitor;
    }
}
