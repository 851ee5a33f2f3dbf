/* Stand-in for the JD ad SDK's util.NetworkChangeReceiver (connectivity changes) (the SDK's internals are not here; the entry classes in src call these). */
package com.jd.ad.sdk.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class NetworkChangeReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.debug("[net] " + intent.getAction());
    }
}
