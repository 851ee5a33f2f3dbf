package com.bytedance.sdk.dp.core;

import android.content.Context;
import android.view.View;

import com.bytedance.sdk.dp.IDPAdListener;
import com.bytedance.sdk.dp.IDPGridListener;

/** The host's luck (reward) entry: the widgets add its view when the host registered one. */
public final class LuckInfo {

    public static volatile Callback sCallback;
    public static volatile IDPAdListener sDrawAdListener;
    public static volatile IDPAdListener sGridAdListener;
    public static volatile IDPGridListener sGridListener;

    private LuckInfo() {
    }

    /** The host's view for the scene, or null when no host callback is registered. */
    public static View createLuckView(Context context, String scene) {
        Callback callback = sCallback;
        return callback == null ? null : callback.createLuckView(context, scene);
    }

    public interface Callback {
        View createLuckView(Context context, String scene);
    }
}
