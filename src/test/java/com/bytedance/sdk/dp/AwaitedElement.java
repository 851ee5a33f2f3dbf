package com.bytedance.sdk.dp;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;

/** For the element tests: the factory's callback, waited on while the main looper runs (replies come on it). */
public final class AwaitedElement implements IDPWidgetFactory.Callback {
    private IDPElement element;
    private String error;

    @Override
    public void onSuccess(IDPElement e) {
        element = e;
    }

    @Override
    public void onError(int code, String msg) {
        error = code + " " + msg;
    }

    /** The element given, or a failure naming the error after about 15 s. */
    public IDPElement get() throws InterruptedException {
        for (int i = 0; i < 300 && element == null && error == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        assertNotNull("no element, error: " + error, element);
        return element;
    }
}
