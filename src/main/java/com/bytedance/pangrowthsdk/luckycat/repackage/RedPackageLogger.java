/*
 * Singleton that sends AppLog v3 events for the lucky-cat SDK and forwards its internal log lines
 * to an optional ILogService set through setLogService.
 */
package com.bytedance.pangrowthsdk.luckycat.repackage;

import android.util.Log;

import com.bytedance.applog.AppLog;
import com.bytedance.pangrowthsdk.luckycat.api.IPangrowthLog;
import com.bytedance.pangrowthsdk.luckycat.api.basic.log.ILogService;
import com.bytedance.ug.product.luckycat.impl.config.ILuckyCatToBAppLogConfig;

import org.json.JSONObject;

public class RedPackageLogger implements IPangrowthLog, ILuckyCatToBAppLogConfig {

    public static RedPackageLogger instance = new RedPackageLogger();

    private RedPackageLogger() {
    }

    private ILogService logService;

    private void sendEvent(String v3, JSONObject extra) {
        // A null extra becomes an empty object, so common params can still be added and AppLog
        // always receives an object.
        if (extra == null) {
            extra = new JSONObject();
        }
        // Without a log service, events are still sent, but without the common params.
        if (logService != null) {
            logService.addApplogCommonParams(extra);
        }
        Log.d("RedPackageLog", "event name = " + v3 + "  params = " + extra.toString());
        AppLog.onEventV3(v3, extra);
    }

    public void setLogService(ILogService logService) {
        this.logService = logService;
    }

    /**
     * Log lines are dropped when no log service has been set.
     */
    public void logEvent(int type, String tag, String msg, Throwable tr) {
        if (logService != null) {
            logService.onALogEvent(type, tag, msg, tr);
        }
    }

    @Override
    public void onEventV3(String v3, JSONObject extra) {
        sendEvent(v3, extra);
    }
}
