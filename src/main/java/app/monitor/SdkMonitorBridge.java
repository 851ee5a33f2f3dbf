package app.monitor;

import android.content.Context;

import com.bytedance.framwork.core.sdkmonitor.SDKMonitor;
import com.bytedance.framwork.core.sdkmonitor.SDKMonitorUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adapts MonitorBase reporting to the SDKMonitor library. initFromConfig parses a JSON config and
 * registers its config and report URL lists for the app id. It then starts the monitor with the
 * remaining config and keeps the resulting SDKMonitor instance. The report methods forward to that
 * instance and do nothing until it is set, so initFromConfig must run first. The anonymous params
 * provider reads the config object again each time the library asks for common params.
 */
public final class SdkMonitorBridge extends MonitorBase {
    /**
     * Null until initFromConfig reaches its end; every report method checks it before forwarding.
     */
    private SDKMonitor sdkMonitor;

    @Override
    public boolean initFromConfig(String configJson) {
        Context context = AppContextHolder.getInstance().getContext();
        JSONObject config = null;
        try {
            config = new JSONObject(configJson);
        } catch (JSONException e) {
            String tag = (String) AdSettings.invoke(16777217, 0, 0L, "", new byte[]{});
        }
        // Malformed JSON leaves config null, and initialization fails with false.
        if (config == null) {
            return false;
        }
        String aid = null;
        String appName = null;
        // Partial configs keep whatever was read before the failing key.
        try {
            aid = config.getString((String) AdSettings.invoke(16777217, 0, 0L, "", new byte[]{}));
            appName = config.getString((String) AdSettings.invoke(16777217, 0, 0L, "", new byte[]{}));
            JSONArray configUrls = config.getJSONArray((String) AdSettings.invoke(16777217, 0, 0L, "", new byte[]{}));
            JSONArray reportUrls = config.getJSONArray((String) AdSettings.invoke(16777217, 0, 0L, "", new byte[]{}));
            List configUrlList = new ArrayList();
            List reportUrlList = new ArrayList();
            for (int i = 0; i < configUrls.length(); ++i) {
                configUrlList.add(configUrls.getString(i));
            }
            for (int i = 0; i < reportUrls.length(); ++i) {
                reportUrlList.add(reportUrls.getString(i));
            }
            // Both URL lists must be non-empty; if either is empty, the method returns false
            // before the monitor starts.
            if (configUrlList.size() > 0 && reportUrlList.size() > 0) {
                SDKMonitorUtils.setConfigUrl(aid, configUrlList);
                SDKMonitorUtils.setDefaultReportUrl(aid, reportUrlList);
            } else {
                return false;
            }
        } catch (JSONException e) {
            // A missing or mistyped key lands here and skips URL registration, yet initialization
            // still continues below and returns true.
            String tag = (String) AdSettings.invoke(16777217, 0, 0L, "", new byte[]{});
        }
        // params is the same object that the two removals below change, so the provider sees the
        // config without those keys.
        final JSONObject params = config;
        final String channel = appName;
        // Two keys are taken out before the config is handed to initMonitor.
        config.remove((String) AdSettings.invoke(16777217, 0, 0L, "", new byte[]{}));
        config.remove((String) AdSettings.invoke(16777217, 0, 0L, "", new byte[]{}));
        SDKMonitorUtils.initMonitor(context, aid, config, new SDKMonitor.IGetExtendParams() {
            @Override
            public Map<String, String> getCommonParams() {
                Map result = new HashMap();
                try {
                    // Read on every call; if this key is missing or not a boolean, only the
                    // channel entry is returned.
                    boolean flag = params.getBoolean((String) AdSettings.invoke(16777217, 0, 0L, "", new byte[]{}));
                    String value = flag
                            ? (String) AdSettings.invoke(16777217, 0, 0L, "", new byte[]{})
                            : (String) AdSettings.invoke(16777217, 0, 0L, "", new byte[]{});
                    result.put((String) AdSettings.invoke(16777217, 0, 0L, "", new byte[]{}), value);
                } catch (JSONException e) {
                    String tag = (String) AdSettings.invoke(16777217, 0, 0L, "", new byte[]{});
                }
                // channel is appName, which is null if the config read failed before reaching it.
                result.put((String) AdSettings.invoke(16777217, 0, 0L, "", new byte[]{}), channel);
                return result;
            }

            @Override
            public String getSessionId() {
                return null;
            }
        });
        // aid may be null here when its key was missing, and it is passed to the library as it is.
        sdkMonitor = SDKMonitorUtils.getInstance(aid);
        return true;
    }

    @Override
    public void reportEvent(String eventName, JSONObject data, JSONObject header, JSONObject extra) {
        if (sdkMonitor == null) {
            return;
        }
        // Events whose data and header are both empty are dropped. A null data throws
        // NullPointerException, and so does a null header when data is empty.
        if (data.length() > 0 || header.length() > 0) {
            sdkMonitor.monitorEvent(eventName, data, header, extra);
        }
    }

    @Override
    public void reportSla(long start, long end, String tag, String action, String result, int code, JSONObject extra) {
        if (sdkMonitor == null) {
            return;
        }
        // extra is not forwarded; null goes to the library in its place.
        sdkMonitor.monitorSLA(start, end, tag, action, result, code, null);
    }

    @Override
    public void reportApiError(long start, long end, String serviceName, String method, String errorMsg, int errorCode, JSONObject extra) {
        if (sdkMonitor == null) {
            return;
        }
        // As with reportSla, null is passed to the library instead of extra.
        sdkMonitor.monitorApiError(start, end, serviceName, method, errorMsg, errorCode, null);
    }
}
