/*
 * Keeps values in a thread-safe map keyed by string. Setters named a store typed values, and
 * getters named b return a caller-supplied default when the key is null or absent. The log bean
 * and the config object are kept under fixed keys. Their getters return a newly built object
 * instead of null when nothing was stored.
 */
package com.cmic.gen.sdk;

import java.util.concurrent.ConcurrentHashMap;

public class a_2 {
    /**
     * ConcurrentHashMap rejects null keys and values, so every setter checks its key, and any
     * object value, for null before calling put.
     */
    private ConcurrentHashMap<String, Object> a;

    public a_2(int capacity) {
        a = new ConcurrentHashMap<>(capacity);
    }

    public com.cmic.gen.sdk.d.b_2 a() {
        // When no bean is stored, a new instance is returned but not saved, so changes to it are
        // lost unless it is passed back through a(b_2).
        com.cmic.gen.sdk.d.b_2 bean = (com.cmic.gen.sdk.d.b_2) a.get("logBean");
        return bean != null ? bean : new com.cmic.gen.sdk.d.b_2();
    }

    public void a(com.cmic.gen.sdk.a.a_2 config) {
        if (config != null) a.put("current_config", config);
    }

    public void a(com.cmic.gen.sdk.d.b_2 bean) {
        if (bean != null) a.put("logBean", bean);
    }

    public void a(String key, int value) {
        if (key != null) a.put(key, value);
    }

    public void a(String key, long value) {
        if (key != null) a.put(key, value);
    }

    public void a(String key, String value) {
        if (key != null && value != null) a.put(key, value);
    }

    public void a(String key, boolean value) {
        if (key != null) a.put(key, value);
    }

    public void a(String key, byte[] bytes) {
        if (key != null && bytes != null) a.put(key, bytes);
    }

    public byte[] a(String key) {
        return key != null ? (byte[]) a.get(key) : null;
    }

    public int b(String key, int defaultValue) {
        // The cast needs the stored value to be an Integer. A value stored under the same key by
        // another setter, such as the long one, makes it throw ClassCastException.
        return (key == null || !a.containsKey(key)) ? defaultValue : (Integer) a.get(key);
    }

    public long b(String key, long defaultValue) {
        return (key == null || !a.containsKey(key)) ? defaultValue : (Long) a.get(key);
    }

    public com.cmic.gen.sdk.a.a_2 b() {
        com.cmic.gen.sdk.a.a_2 config = (com.cmic.gen.sdk.a.a_2) a.get("current_config");
        if (config != null) {
            return config;
        }
        // With no stored config, c_2.a is called with two strings and a config from a_3().a() is
        // returned. That fallback is not stored, so each such call builds a new one.
        com.cmic.gen.sdk.e.c_2.a("UmcConfigBean为空", "请核查");
        return new com.cmic.gen.sdk.a.a_2.a_3().a();
    }

    public String b(String key) {
        return b(key, "");
    }

    public String b(String key, String defaultValue) {
        return (key == null || !a.containsKey(key)) ? defaultValue : (String) a.get(key);
    }

    public boolean b(String key, boolean defaultValue) {
        return (key == null || !a.containsKey(key)) ? defaultValue : (Boolean) a.get(key);
    }

    public int c(String key) {
        // An absent or null key yields 0.
        return b(key, 0);
    }
}
