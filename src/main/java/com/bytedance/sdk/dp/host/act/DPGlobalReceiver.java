package com.bytedance.sdk.dp.host.act;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.bytedance.sdk.dp.utils.InnerManager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tells the module's pages when the network changes. It listens while any page listens.
 */
public class DPGlobalReceiver extends BroadcastReceiver {

    private static final List<NetworkListener> LISTENERS = new CopyOnWriteArrayList<>();
    private static DPGlobalReceiver sReceiver;
    private static int sType = -1;

    public static synchronized void addListener(NetworkListener listener) {
        if (listener == null || LISTENERS.contains(listener)) {
            return;
        }
        LISTENERS.add(listener);
        Context context = InnerManager.getContext();
        if (sReceiver == null && context != null) {
            sType = type(context);
            sReceiver = new DPGlobalReceiver();
            context.registerReceiver(sReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }

    public static synchronized void removeListener(NetworkListener listener) {
        LISTENERS.remove(listener);
        Context context = InnerManager.getContext();
        if (LISTENERS.isEmpty() && sReceiver != null && context != null) {
            context.unregisterReceiver(sReceiver);
            sReceiver = null;
        }
    }

    /** 0: none, 1: wifi, 2: mobile. */
    private static int type(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return 0;
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 2;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        int old = sType;
        sType = type(context);
        for (NetworkListener listener : LISTENERS) {
            listener.onNetworkChanged(old, sType);
        }
    }
}
