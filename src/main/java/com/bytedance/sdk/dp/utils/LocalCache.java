package com.bytedance.sdk.dp.utils;

import android.content.Context;
import android.content.SharedPreferences;

/** The module's small key/value store (shared preferences "ttdp_local_cache"). */
public final class LocalCache {

    private static volatile LocalCache sInstance;

    private LocalCache() {
    }

    public static LocalCache getInstance() {
        if (sInstance == null) {
            synchronized (LocalCache.class) {
                if (sInstance == null) {
                    sInstance = new LocalCache();
                }
            }
        }
        return sInstance;
    }

    private SharedPreferences prefs() {
        return InnerManager.getContext().getSharedPreferences("ttdp_local_cache", Context.MODE_PRIVATE);
    }

    public void put(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public String get(String key) {
        return getString(key);
    }

    public String getString(String key) {
        return key == null ? null : prefs().getString(key, null);
    }
}
