/*
 * Caches service objects by class in one static map shared by every BaseManager subclass. Each
 * class is built once per process through its no-argument constructor.
 */
package com.ym.ecpark.common.network;

import java.util.HashMap;
import java.util.Map;

/**
 * Hands out one instance of each service class for the whole process.
 */
public class BaseManager {
    private static final Map<Class<?>, Object> services = new HashMap<>();

    protected <T> T createService(Class<T> serviceClass) {
        synchronized (services) {
            Object service = services.get(serviceClass);
            if (service == null) {
                try {
                    service = serviceClass.newInstance();
                } catch (Exception e) {
                    // Nothing is cached on failure, so a later call tries to build the class
                    // again.
                    throw new IllegalStateException("cannot create " + serviceClass.getName(), e);
                }
                services.put(serviceClass, service);
            }
            return serviceClass.cast(service);
        }
    }
}
