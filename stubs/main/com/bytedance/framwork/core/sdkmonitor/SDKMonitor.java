// Stand-in for the SDK monitor: keeps the events it is given in memory; nothing is sent.
package com.bytedance.framwork.core.sdkmonitor;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SDKMonitor {

    public interface IGetExtendParams {
        Map<String, String> getCommonParams();

        String getSessionId();
    }

    final List<String> events = new ArrayList<>();

    public void monitorEvent(String eventName, JSONObject data, JSONObject header, JSONObject extra) {
        events.add(eventName);
    }

    public void monitorSLA(long start, long end, String tag, String action, String result, int code, JSONObject extra) {
        events.add(tag);
    }

    public void monitorApiError(long start, long end, String serviceName, String method, String errorMsg, int errorCode, JSONObject extra) {
        events.add(serviceName);
    }
}
