/*
 * Holds a client's cache settings and a store of response bodies. Instances come only from
 * Builder, whose build copies the chosen mode (MODE_DEFAULT unless set) and the enabled flag,
 * which starts false, into a new strategy. The mode constants are spaced integers, and getName
 * gives a label for each of them or for any other value. put reads a response's body and keeps it
 * in a concurrent map together with an absolute expiry time.
 */
package net.jalvovia.client.cache;

import net.calnovan.ResponseBodies;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Response;

/**
 * How requests use caches: the default cache mode (a request's "CacheMode" header overrides
 * it), whether the HTTP disk cache is on, and the kept result bodies of requests that ask for it.
 */
public class CacheStrategy {
    /** Normal HTTP caching. */
    public static final int MODE_DEFAULT = 0;
    /** Skip the HTTP cache and do not store the response. */
    public static final int MODE_NO_CACHE = 5;
    /** Skip the HTTP cache. */
    public static final int MODE_FORCE_NETWORK = 10;

    private int cacheMode;
    private boolean enabled;
    private boolean cacheResult;
    /**
     * Keyed by a caller-chosen key. It is a ConcurrentHashMap, so puts from different threads need
     * no extra locking, and a later put under the same key replaces the earlier entry.
     */
    private final Map<String, CachedResult> results = new ConcurrentHashMap<>();

    private CacheStrategy() {
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static String getName(int cacheMode) {
        switch (cacheMode) {
            case MODE_DEFAULT: return "default";
            case MODE_NO_CACHE: return "no cache";
            case MODE_FORCE_NETWORK: return "force network";
            // Values outside the three constants are still labelled; for example, 3 gives "unknown
            // (3)".
            default: return "unknown (" + cacheMode + ")";
        }
    }

    public int getCacheMode() {
        return cacheMode;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isCacheResult() {
        return cacheResult;
    }

    /** Keeps the response body under the key for maxAge seconds. */
    public void put(String key, Response response, int maxAge) {
        byte[] body = ResponseBodies.readBody(response);
        // A null key or a null body stores nothing and leaves any earlier entry in place.
        if (key != null && body != null) {
            // The product is taken as a long, so a large maxAge can't overflow int. For example,
            // maxAge 3600 sets the expiry 3,600,000 ms after now.
            results.put(key, new CachedResult(body, System.currentTimeMillis() + maxAge * 1000L));
        }
    }

    private static class CachedResult {
        final byte[] body;
        final long expiresAt;

        CachedResult(byte[] body, long expiresAt) {
            this.body = body;
            this.expiresAt = expiresAt;
        }
    }

    public static class Builder {
        private int cacheMode = MODE_DEFAULT;
        private boolean enabled;

        public Builder setCacheMode(int cacheMode) {
            this.cacheMode = cacheMode;
            return this;
        }

        public Builder setEnabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        public CacheStrategy build() {
            CacheStrategy strategy = new CacheStrategy();
            strategy.cacheMode = cacheMode;
            strategy.enabled = enabled;
            return strategy;
        }
    }
}
