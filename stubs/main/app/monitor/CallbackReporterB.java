// Stand-in for one of the vendor device-id services the monitor SDK asks: no such service is on
// this device, so the callback gets no id.
package app.monitor;

import android.content.Context;

public final class CallbackReporterB {
    public CallbackReporterB(Context context) {
    }

    public void fetchId(VendorDetector.ResultCallback callback) {
        if (callback != null) {
            callback.onResult(null);
        }
    }
}
