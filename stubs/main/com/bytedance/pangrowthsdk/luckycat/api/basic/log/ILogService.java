// Stand-in for the red-packet (LuckyCat) reward SDK's host log service.
package com.bytedance.pangrowthsdk.luckycat.api.basic.log;

import org.json.JSONObject;

public interface ILogService {
    void addApplogCommonParams(JSONObject params);

    void onALogEvent(int type, String tag, String msg, Throwable tr);
}
