/* Stand-in for the JD ad SDK's report.ErrorReporter (the SDK's own reports; logged only) (the SDK's internals are not here; the entry classes in src call these). */
package com.jd.ad.sdk.report;

import com.jd.ad.sdk.log.Logger;

public class ErrorReporter {
    public static final int ERROR_TYPE = 1;
    public static final int ERROR_LEVEL = 2;

    public static void report(long initMillis, String appId) {
        Logger.log("[init] " + appId + " in " + initMillis + " ms");
    }

    public static void report(int type, int level, int code, String message) {
        Logger.warn("[error] " + type + "/" + level + " " + code + ": " + message);
    }
}
