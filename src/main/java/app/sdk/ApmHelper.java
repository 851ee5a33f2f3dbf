/*
 * Starts two optional APM components, a crash reporter and a performance monitor, and forwards
 * custom events to the monitor, while coping with either library being absent from the runtime
 * classpath. Before touching an SDK, each public method asks a lazy probe. The probe reads one
 * static member and caches the outcome in a static three-state field, so later calls reuse the
 * stored answer. When an SDK is missing, init logs an error and, in debug builds per the
 * SdkManager config, shows a toast; events are dropped with a log line. monitorEvent2 looks up the
 * monitor by the same aid string that initMonitor registers.
 */
package app.sdk;

import android.content.Context;
import android.util.Log;

import app.ui.ToastHelper;

import com.apm.insight.MonitorCrash;
import com.apm.insight.nativecrash.NativeImpl;
import com.bytedance.applog.AppLog;
import com.bytedance.framwork.core.apm.SDKMonitor;
import com.bytedance.framwork.core.apm.SDKMonitorUtils;
import com.bytedance.ug.sdk.luckycat.api.LuckyCatSDK;

import java.util.Arrays;
import java.util.Collections;
import java.util.Map;

import org.json.JSONObject;

public class ApmHelper {

    /**
     * Probe result for the crash SDK: 0 not yet checked, 1 present, 2 missing; written only by
     * isCrashSdkAvailable.
     */
    private static int crashSdkState;
    /**
     * Same three-state probe result for the monitor SDK, written only by isMonitorSdkAvailable.
     */
    private static int monitorSdkState;
    private static String TAG = "APMHelper";

    /**
     * Package prefixes passed to MonitorCrash.initSDK as its first string list, with EMPTY_ARRAY
     * filling the second list argument.
     */
    private static final String[] FILTER_PACKAGES = new String[]{
            "com.bytedance.pangrowthsdk",
            "com.bytedance.ug",
            "com.bytedance.pangolin.game"
    };
    private static final String[] EMPTY_ARRAY = new String[]{};


    public static void initCrashSdk(Context context) {
        if (isCrashSdkAvailable()) {
            // Any Throwable from init, including linkage errors, is logged at debug level and
            // swallowed, so startup continues without crash reporting.
            try {
                MonitorCrash.initSDK(context, "YOUR_APM_AID",
                        LuckyCatSDK.VERSION_CODE, LuckyCatSDK.VERSION_NAME,
                        FILTER_PACKAGES, EMPTY_ARRAY);
            } catch (Throwable e) {
                Log.d(TAG, "apm init error, check ignore", e);
            }
        } else {
            if (SdkManager.getInstance().getConfig().isDebug()) {
                ToastHelper.INSTANCE.show(context, "不包含apm crash sdk");
            }
            Log.e(TAG, "there is no apm crash sdk in runtime? is that match you expectation?");

        }
    }

    public static void initMonitor(Context context, int host_aid) {
        if (isMonitorSdkAvailable()) {
            // If a put throws, the keys after it stay unset, but monitor init still runs with
            // whatever header was filled.
            JSONObject header = new JSONObject();
            try {
                header.put("aid", "YOUR_APM_AID");
                header.put("device_id", AppLog.getDid());
                header.put("host_aid", host_aid);
                header.put("app_version", "6.7.3");
                header.put("channel", "release");
                header.put("update_version_code", String.valueOf(LuckyCatSDK.VERSION_CODE));
            } catch (Exception e) {
                e.printStackTrace();
            }

            SDKMonitorUtils.setConfigUrl("YOUR_APM_AID", Arrays.asList("https://monitor.example/settings/get"));
            SDKMonitorUtils.setDefaultReportUrl("YOUR_APM_AID", Collections.singletonList("https://monitor.example/monitor/collect/c/performance/"));
            SDKMonitorUtils.initMonitor(context.getApplicationContext(), "YOUR_APM_AID", header, true,
                    new SDKMonitor.IGetExtendParams() {

                        @Override
                        public String getSessionId() {
                            // Called on each request rather than captured once, so the monitor
                            // always receives AppLog's current session id.
                            return AppLog.getSessionId();
                        }

                        @Override
                        public Map<String, String> getCommonParams() {
                            return null;
                        }
                    });
        } else {
            if (SdkManager.getInstance().getConfig().isDebug()) {
                ToastHelper.INSTANCE.show(context, "不包含apm monitor sdk");
            }
            Log.e(TAG, "there is no apm monitorsdk in runtime? is that match you expectation?");
        }
    }

    public static void monitorEvent2(String serviceName, Map<String, String> categoryMap, Map<String, Double> metricMap) {
        if (isMonitorSdkAvailable()) {
            // Uses the instance keyed by the aid that initMonitor registered; the category and
            // metric maps are passed through unchanged.
            SDKMonitorUtils.getInstance("YOUR_APM_AID").monitorEvent(serviceName, categoryMap, metricMap);
        } else {
            Log.e(TAG, "there is no apm monitorsdk in runtime. skip the event. is that match you expectation?");
        }
    }

    /**
     * Reading a static member of NativeImpl raises NoClassDefFoundError when the class cannot be
     * loaded. That outcome is stored as state 2, and the successful case as state 1. Once either
     * is stored, later calls skip the read and only compare the cached value.
     */
    private static boolean isCrashSdkAvailable() {
        if (crashSdkState == 0) {
            try {
                // touching a member fails when the SDK is missing at runtime
                int d = NativeImpl.d;
                crashSdkState = 1;
            } catch (NoClassDefFoundError e) {
                crashSdkState = 2;
            }
        }

        return crashSdkState == 1;
    }

    private static boolean isMonitorSdkAvailable() {
        if (monitorSdkState == 0) {
            try {
                // touching a member fails when the SDK is missing at runtime
                int d = SDKMonitorUtils.d;
                monitorSdkState = 1;
            } catch (NoClassDefFoundError e) {
                monitorSdkState = 2;
            }
        }
        return monitorSdkState == 1;
    }

}
