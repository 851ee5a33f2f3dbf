// Stand-in for the reward SDK (Pangrowth)'s host log service: writes to logcat.
package app.sdk;

import android.util.Log;

import com.bytedance.pangrowthsdk.luckycat.api.basic.log.ILogService;

import org.json.JSONObject;

public class BaseDrawHolder implements ILogService {
    @Override
    public void addApplogCommonParams(JSONObject params) {
    }

    @Override
    public void onALogEvent(int type, String tag, String msg, Throwable tr) {
        Log.println(type, tag, msg + (tr == null ? "" : "\n" + Log.getStackTraceString(tr)));
    }
}
