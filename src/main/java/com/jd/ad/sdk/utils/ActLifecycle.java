/*
 * Tracks how many activities are started so the SDK can tell when the app moves between foreground
 * and background. When a start arrives while the count is zero, it requests config before
 * incrementing, so only the first visible activity triggers the request. Resumes set
 * AppState.isForeground, and it is cleared once stops bring the count back to zero.
 */
package com.jd.ad.sdk.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.jd.ad.sdk.log.Logger;
import com.jd.ad.sdk.core.AppState;
import com.jd.ad.sdk.core.ConfigLoader;
import com.jd.ad.sdk.context.SdkContext;
import com.jd.ad.sdk.report.ErrorReporter;
import com.jd.ad.sdk.state.ForegroundState;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Activity生命周期回调
 */
public class ActLifecycle implements Application.ActivityLifecycleCallbacks {

    /**
     * Number of activities between onActivityStarted and onActivityStopped; zero means none is
     * visible.
     */
    public final AtomicInteger mCount = new AtomicInteger(0);

    @Override
    public void onActivityCreated(@NonNull Activity activity, @NonNull Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        // Checked before the increment below, so this branch runs only on the 0 to 1 transition,
        // such as returning from background; later starts see 1 or more and skip it.
        if (mCount.get() == 0){
            Logger.log("[config] fg & rq ");

            try {
                ConfigLoader.requestConfig();
            } catch (Exception e) {
                // A failed request is reported and swallowed, so the counting and context update
                // below still run.
                ErrorReporter.report(ErrorReporter.ERROR_TYPE, ErrorReporter.ERROR_LEVEL, 20005, e.getMessage());
            }
        }
        mCount.incrementAndGet();
        SdkContext.InstanceHolder.instance.updateContext(activity.getApplicationContext());
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        AppState.isForeground = true;
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
        mCount.decrementAndGet();
        // Cleared on every stop, even when other activities are still started.
        ForegroundState.isActive = false;
        if (mCount.get() == 0){
            AppState.isForeground = false;
        }
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
    }
}
