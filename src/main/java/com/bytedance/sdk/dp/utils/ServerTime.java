package com.bytedance.sdk.dp.utils;

/** The content server's clock in ms: the local clock plus the offset learned from replies. */
public final class ServerTime {

    private static final ServerTime INSTANCE = new ServerTime();
    private volatile long offset = 0;

    private ServerTime() {
    }

    public static ServerTime getInstance() {
        return INSTANCE;
    }

    /** Records the server's time (seconds) from a reply's "now" field. */
    public void sync(long serverSeconds) {
        if (serverSeconds > 0) {
            offset = serverSeconds * 1000L - System.currentTimeMillis();
        }
    }

    public long getTime() {
        return System.currentTimeMillis() + offset;
    }
}
