package net.jalvovia.client;

import java.util.concurrent.ConcurrentHashMap;

final class ServiceCache {
    private final ConcurrentHashMap<Class, Object> cache = new ConcurrentHashMap<>();
    private final retrofit2.Retrofit serviceCreator;

    public ServiceCache(retrofit2.Retrofit serviceCreator) {
        this.serviceCreator = serviceCreator;
    }

    /**
     * get instance of specific class
     *
     * @param clazz specific class
     * @param <T>   class template
     * @return an instance of specific class
     */
    public <T> T getInstance(Class<T> clazz) {
        // Concurrent misses may each call serviceCreator.create, and the later put wins. A null result
        // makes ConcurrentHashMap.put throw.
        T instance = (T) cache.get(clazz);
        if (instance != null) {
            return instance;
        }

        T value = serviceCreator.create(clazz);
        cache.put(clazz, value);
        return value;
    }
}
