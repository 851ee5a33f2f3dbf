/*
 * Stand-in for GroMore MediationCustomInitLoader: base of a custom network's init class, which the
 * mediation stand-in creates by class name (MediationCustomAdnConfig) and starts once.
 */
package com.bytedance.sdk.openadsdk.mediation.bridge.custom;

import android.content.Context;

import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomInitConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class MediationCustomInitLoader {
    private boolean initSuccess;
    private final List<Runnable> waiting = new ArrayList<>();

    public abstract void initializeADN(Context context, MediationCustomInitConfig config, Map<String, Object> extra);

    public abstract String getNetworkSdkVersion();

    public String getBiddingToken(Context context, Map<String, Object> extra) {
        return null;
    }

    public String getSdkInfo(Context context, Map<String, Object> extra) {
        return null;
    }

    /** Called by the adapter when its network has started. */
    public final void callInitSuccess() {
        List<Runnable> run;
        synchronized (this) {
            initSuccess = true;
            run = new ArrayList<>(waiting);
            waiting.clear();
        }
        for (Runnable r : run) r.run();
    }

    public final synchronized boolean isInitSuccess() {
        return initSuccess;
    }

    /** Stand-in plumbing: runs {@code then} once the network has started. */
    public final void whenReady(Runnable then) {
        synchronized (this) {
            if (!initSuccess) {
                waiting.add(then);
                return;
            }
        }
        then.run();
    }
}
