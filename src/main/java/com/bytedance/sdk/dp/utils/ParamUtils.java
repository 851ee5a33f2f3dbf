package com.bytedance.sdk.dp.utils;

import android.text.TextUtils;

import java.util.Map;

/** Request-parameter helper: optional fields are sent only when they have a value. */
public final class ParamUtils {

    private ParamUtils() {
    }

    /** Puts the value under the key unless it is null or empty. */
    public static void putIfNotEmpty(String key, String value, Map<String, String> params) {
        if (params != null && key != null && !TextUtils.isEmpty(value)) {
            params.put(key, value);
        }
    }
}
