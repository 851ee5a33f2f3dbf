package com.bytedance.sdk.dp.utils.service;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Looks up the optional services (player, live...) that other modules register. */
public final class ServiceManager {

    private static final ServiceManager INSTANCE = new ServiceManager();
    private final Map<Class<?>, Object> services = new ConcurrentHashMap<>();

    private ServiceManager() {
    }

    public static ServiceManager getInstance() {
        return INSTANCE;
    }

    public <T> void register(Class<T> type, T service) {
        services.put(type, service);
    }

    @SuppressWarnings("unchecked")
    public <T> T getService(Class<T> type) {
        return (T) services.get(type);
    }
}
