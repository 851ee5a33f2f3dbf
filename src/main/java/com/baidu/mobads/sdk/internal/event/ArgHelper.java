/*
 * Reads positional values from an argument array that may be null, and returns the caller's
 * default when the slot is missing or unsuitable.
 */
package com.baidu.mobads.sdk.internal.event;

public class ArgHelper {

    public int getInt(Object[] args, int index, int defaultValue) {
        if (args != null && args.length > index && args[index] instanceof Integer) {
            return (Integer) args[index];
        }
        return defaultValue;
    }

    /**
     * A slot that exists but holds null also yields the default.
     */
    public Object getObject(Object[] args, int index, Object defaultValue) {
        if (args != null && args.length > index) {
            Object o = args[index];
            return o == null ? defaultValue : o;
        }
        return defaultValue;
    }
}
