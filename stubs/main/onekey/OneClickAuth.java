/*
 * Stand-in for the carrier one-click sign-in SDK (not served). The real service reads the SIM's
 * number through the carrier's network; this one reads it from TelephonyManager and hands it on as
 * the token "onekey:<number>", which the replacement backend resolves. With no SIM number there is
 * no token and the app falls back to the other login.
 */
package onekey;

import android.annotation.SuppressLint;
import android.content.Context;
import android.telephony.TelephonyManager;

public final class OneClickAuth {
    private static OneClickAuth instance;
    private final Context context;
    private String number;

    private OneClickAuth(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized OneClickAuth getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) instance = new OneClickAuth(context);
        return instance;
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public void prefetch() {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            number = tm == null || tm.getSimState() != TelephonyManager.SIM_STATE_READY ? null : tm.getLine1Number();
        } catch (RuntimeException e) {
            number = null;
        }
    }

    /** The sign-in token, or null when the phone's number can't be had. */
    public String getToken() {
        prefetch();
        return number == null || number.isEmpty() ? null : "onekey:" + number;
    }
}
