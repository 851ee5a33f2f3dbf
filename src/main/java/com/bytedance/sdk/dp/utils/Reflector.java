package com.bytedance.sdk.dp.utils;

import java.lang.reflect.Field;

/** Reads fields by name through reflection. */
public final class Reflector {

    private final Class<?> type;
    private Field field;

    private Reflector(Class<?> type) {
        this.type = type;
    }

    public static Reflector on(String className, boolean initialize, ClassLoader loader) throws DPReflectedException {
        try {
            return new Reflector(Class.forName(className, initialize, loader));
        } catch (Throwable e) {
            throw new DPReflectedException(e);
        }
    }

    public static Reflector on(String className) throws DPReflectedException {
        return on(className, true, Reflector.class.getClassLoader());
    }

    public Reflector field(String name) throws DPReflectedException {
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            try {
                field = c.getDeclaredField(name);
                field.setAccessible(true);
                return this;
            } catch (NoSuchFieldException ignored) {
            }
        }
        throw new DPReflectedException(new NoSuchFieldException(name));
    }

    @SuppressWarnings("unchecked")
    public <T> T get(Object target) throws DPReflectedException {
        try {
            return (T) field.get(target);
        } catch (Throwable e) {
            throw new DPReflectedException(e);
        }
    }

    /** A static field's value. */
    public <T> T get() throws DPReflectedException {
        return get(null);
    }

    public static class DPReflectedException extends Exception {
        public DPReflectedException(Throwable cause) {
            super(cause);
        }
    }
}
