// Stand-in for the red-packet (LuckyCat) reward SDK's event log hook.
package com.bytedance.pangrowthsdk.luckycat.api;

import org.json.JSONObject;

public interface IPangrowthLog {
    void onEventV3(String event, JSONObject params);
}
