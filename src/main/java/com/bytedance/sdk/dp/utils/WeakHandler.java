package com.bytedance.sdk.dp.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/** A handler that holds its callback weakly, so a pending message never keeps a page alive. */
public class WeakHandler extends Handler {

    public interface IHandler {
        void handleMessage(Message msg);
    }

    /** The same contract as {@link IHandler}, under the name presenters use. */
    public interface Callback extends IHandler {
    }

    private final WeakReference<IHandler> ref;

    public WeakHandler(Looper looper, IHandler handler) {
        super(looper);
        ref = new WeakReference<>(handler);
    }

    @Override
    public void handleMessage(Message msg) {
        IHandler h = ref.get();
        if (h != null && msg != null) {
            h.handleMessage(msg);
        }
    }
}
