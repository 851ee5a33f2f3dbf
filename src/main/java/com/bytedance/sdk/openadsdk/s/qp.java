/*
 * Lazily created singleton Bridge that answers numbered queries about the host app. It covers the
 * background state from the lifecycle tracker it owns, the application context, and bridges
 * obtained from an injected provider. The tracker returned by a() must be registered as activity
 * lifecycle callbacks before state and events can flow. Ids 4 to 8 and 10 need a provider set
 * through s(a_2), and return null until one is set. Id 9 installs a listener that receives 1 on
 * foreground and 0 on background.
 */
package com.bytedance.sdk.openadsdk.s;

import android.app.Application;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bykv.vk.openvk.api.proto.Caller;
import com.bykv.vk.openvk.api.proto.EventListener;
import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.sdk.openadsdk.TTAppContextHolder;

import valueset.ValueSetBuilder;

public final class qp implements Bridge {

    private static volatile qp s;

    /**
     * Double-checked locking: the volatile field lets the unlocked first read see a fully built
     * instance, and the inner check under the lock keeps two threads from each creating one.
     */
    public static qp s() {
        if (s == null) {
            synchronized (qp.class) {
                if (s == null) {
                    s = new qp();
                }
            }
        }
        return s;
    }

    private s_2 qp;

    private a_2 a;
    private qp() {
        qp = new s_2();
    }


    public Application.ActivityLifecycleCallbacks a() {
        return qp;
    }

    @Override
    public <T> T call(int mid, ValueSet valueSet, Class<T> classType) {
        switch (mid) {
            case 2:
                // Whether the app is in the background; null before any activity has started or stopped.
                return (T) qp.s();
            case 3:
                return (T) TTAppContextHolder.getContext();
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
                // Ids 4 to 8 are all forwarded unchanged to the bridge the provider gives for
                // scene 4. A missing provider falls through to null, and so does a null bridge.
                if (a != null) {
                    Caller caller = a.s(4);
                    return caller == null ? null : caller.call(mid, valueSet, classType);
                }
                break;
            case 9: {
                // Only an EventListener in slot 0 is accepted; null or any other object is
                // silently ignored. The tracker holds one listener, so this replaces any earlier
                // one.
                Object listener = valueSet.objectValue(0, Object.class);
                if (listener instanceof EventListener) {
                    s((EventListener) listener);
                }
                return null;
            }
            case 10: {
                if (a != null) {
                    // The scene number is taken from slot 0 of the arguments, and the provider's
                    // bridge is returned as is.
                    return (T) a.s(valueSet.intValue(0));
                }
                break;
            }
        }
        return null;
    }

    @Override
    public ValueSet values() {
        // Every call builds a fresh set holding the single pair 10000 → 5.
        return ValueSetBuilder.create()
                .putInt(10000, 5)
                .build();
    }

    /**
     * Installs or replaces the provider used by ids 4 to 8 and 10.
     */
    public void s(a_2 provider) {
        this.a = provider;
    }

    /**
     * Adapts the tracker's two-method listener to EventListener codes 1 and 0, passing no extra
     * arguments.
     */
    private void s(final EventListener listener) {
        qp.s(new s_2.s_3() {
            @Override
            public void a() {
                //1: foreground
                listener.onEvent(1, null);
            }

            @Override
            public void s() {
                //0: background
                listener.onEvent(0, null);
            }
        });
    }
}
