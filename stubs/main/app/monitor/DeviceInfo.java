// Stand-in for the monitor SDK's device info: the device id is the system's ANDROID_ID.
package app.monitor;

import android.content.Context;
import android.provider.Settings;

public final class DeviceInfo {
    private final Context context;

    private DeviceInfo(Context context) {
        this.context = context;
    }

    public static DeviceInfo getInstance(Context context) {
        return new DeviceInfo(context);
    }

    public String getDeviceId() {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
