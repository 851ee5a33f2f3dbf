/*
 * Tracks whether the app is in the foreground by counting activities that have started but not yet
 * stopped. Every start marks the app as foreground and notifies the listener. A stop that brings
 * the count to zero marks it as background and notifies the listener too. The two flags are
 * static, so every instance reads and writes the same state.
 */
package com.bytedance.sdk.openadsdk.s;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

class s_2 implements Application.ActivityLifecycleCallbacks {

    /**
     * True means background; it is meaningful only once known is set.
     */
    private static volatile boolean s;
    private static volatile boolean known;
    /**
     * Started-minus-stopped count. Example: A starts (1), B starts (2), A stops (1), B stops (0,
     * background).
     */
    private int a = 0;

    private s_3 qp;

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
        a++;
        // Any start means foreground, so the flag update and the listener call happen on every
        // start, not just the 0 to 1 transition.
        s = false;
        known = true;
        if (qp != null) {
            qp.a();
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {
        a--;
        if (a == 0) {
            s = true;
            known = true;
            if (qp != null) {
                qp.s();
            }
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }

    /**
     * Returns null until the first start or the first stop that reaches zero; after that it
     * returns TRUE for background and FALSE for foreground.
     */
    public Boolean s() {
        return known ? Boolean.valueOf(s) : null;
    }

    /**
     * Holds one listener only; a later call replaces the earlier one.
     */
    public void s(s_3 listener) {
        this.qp = listener;
    }

    public interface s_3 {
        void a();

        void s();
    }
}
