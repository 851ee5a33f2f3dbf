/*
 * Times four SDK startup phases in static fields and reports them as a map keyed by phase name.
 * Each end mark subtracts the timestamp left by its matching start mark, so a start must come
 * first.
 */
package sdk.webview;

import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;

import util.Log2;

public class SdkStartupRecorder {


    /**
     * Values use SystemClock.elapsedRealtime in milliseconds; a start at 1000 and an end at 1250
     * store 250.
     */
    private static long initTTWebViewStart=0;
    private static long initTTWebViewDuration;
    private static long startImplStart=0;
    private static long startImplDuration;
    private static long doStartWebEngineStart=0;
    private static long doStartWebEngineDuration;

    /**
     * An end without a prior start subtracts 0, giving the whole time since boot.
     */
    private static long loadClassStart;
    private static long loadClassDuration;


    public static void markInitTTWebViewStart() {
        initTTWebViewStart = SystemClock.elapsedRealtime();
    }

    public static void markInitTTWebViewEnd() {
        initTTWebViewDuration = SystemClock.elapsedRealtime() - initTTWebViewStart;
    }

    public static void markStartImplStart() {
        startImplStart = SystemClock.elapsedRealtime();
    }

    public static void markStartImplEnd() {
        startImplDuration = SystemClock.elapsedRealtime() - startImplStart;
    }


    public static void markDoStartWebEngineStart() {
        doStartWebEngineStart = SystemClock.elapsedRealtime();
    }

    public static void markDoStartWebEngineEnd() {
        doStartWebEngineDuration = SystemClock.elapsedRealtime() - doStartWebEngineStart;
    }

    public static void markLoadClassStart() { loadClassStart = SystemClock.elapsedRealtime();}

    public static void markLoadClassEnd() { loadClassDuration = SystemClock.elapsedRealtime() - loadClassStart;}

    /**
     * Builds a fresh map on each call; a phase never ended reports 0.
     */
    public static Map<String, Long> getSdkStartupTime() {
        Map<String, Long> data = new HashMap<>();
        data.put("initTTWebView_time", initTTWebViewDuration);
        data.put("startImpl_time", startImplDuration);
        data.put("doStartWebEngine_time", doStartWebEngineDuration);
        data.put("loadClass_time", loadClassDuration);
        Log2.e("StartupRecorder", "getSdkStartupTime:" + data);
        return data;
    }
}
