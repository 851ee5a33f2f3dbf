// Stand-in for the monitor SDK's reporter base that SdkMonitorBridge extends.
package app.monitor;

import org.json.JSONObject;

public abstract class MonitorBase {
    public abstract boolean initFromConfig(String configJson);

    public abstract void reportEvent(String eventName, JSONObject data, JSONObject header, JSONObject extra);

    public abstract void reportSla(long start, long end, String tag, String action, String result, int code, JSONObject extra);

    public abstract void reportApiError(long start, long end, String serviceName, String method, String errorMsg, int errorCode, JSONObject extra);
}
