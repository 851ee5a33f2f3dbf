// Stand-in for the performance monitor: keeps the events it is given in memory; nothing is sent.
package com.bytedance.framwork.core.apm;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SDKMonitor {

    public interface IGetExtendParams {
        String getSessionId();

        Map<String, String> getCommonParams();
    }

    final List<String> events = new ArrayList<>();

    public void monitorEvent(String serviceName, Map<String, String> category, Map<String, Double> metric) {
        events.add(serviceName);
    }
}
