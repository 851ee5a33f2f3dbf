package com.bytedance.sdk.dp.host.act;

/**
 * Hears network changes from DPGlobalReceiver: the old and new network types (NetworkUtils).
 */
public abstract class NetworkListener {
    public abstract void onNetworkChanged(int oldType, int newType);
}
