package com.bytedance.sdk.dp.utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Null-safe JSON reads and builds. */
public final class JSON {

    private JSON() {
    }

    public static JSONObject build() {
        return new JSONObject();
    }

    /** Parses text into an object, or null when it is empty or not an object. */
    public static JSONObject build(String text) {
        if (text == null || text.isEmpty()) {
            return null;
        }
        try {
            return new JSONObject(text);
        } catch (JSONException e) {
            return null;
        }
    }

    public static JSONArray buildArr() {
        return new JSONArray();
    }

    /** Parses text into an array, or null when it is empty or not an array. */
    public static JSONArray buildArr(String text) {
        if (text == null || text.isEmpty()) {
            return null;
        }
        try {
            return new JSONArray(text);
        } catch (JSONException e) {
            return null;
        }
    }

    public static String getString(JSONObject json, String key) {
        return getString(json, key, null);
    }

    public static String getString(JSONObject json, String key, String def) {
        if (json == null || key == null || !json.has(key) || json.isNull(key)) {
            return def;
        }
        return json.optString(key, def);
    }

    public static int getInt(JSONObject json, String key) {
        return getInt(json, key, 0);
    }

    public static int getInt(JSONObject json, String key, int def) {
        return json == null || key == null ? def : json.optInt(key, def);
    }

    public static long getLong(JSONObject json, String key) {
        return getLong(json, key, 0L);
    }

    public static long getLong(JSONObject json, String key, long def) {
        return json == null || key == null ? def : json.optLong(key, def);
    }

    public static double getDouble(JSONObject json, String key) {
        return getDouble(json, key, 0d);
    }

    public static double getDouble(JSONObject json, String key, double def) {
        return json == null || key == null ? def : json.optDouble(key, def);
    }

    public static boolean getBoolean(JSONObject json, String key) {
        return getBoolean(json, key, false);
    }

    public static boolean getBoolean(JSONObject json, String key, boolean def) {
        return json == null || key == null ? def : json.optBoolean(key, def);
    }

    public static JSONObject getJsonObject(JSONObject json, String key) {
        return json == null || key == null ? null : json.optJSONObject(key);
    }

    public static JSONArray getJsonArray(JSONObject json, String key) {
        return json == null || key == null ? null : json.optJSONArray(key);
    }

    public static void putObject(JSONObject json, String key, Object value) {
        if (json == null || key == null) {
            return;
        }
        try {
            json.put(key, value);
        } catch (JSONException ignored) {
        }
    }
}
