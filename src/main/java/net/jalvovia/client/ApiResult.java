/*
 * Holds the outcome of a request; data and error are fixed at construction, and only the cache
 * flag can change later.
 */
package net.jalvovia.client;

import net.jalvovia.client.exception.ApiException;

/**
 * What a request gave its callback: the response body, or the error that stopped it.
 */
public class ApiResult<T> {
    private final T data;
    private final ApiException error;
    private boolean fromCache;

    public ApiResult(T data, ApiException error) {
        this.data = data;
        this.error = error;
    }

    /**
     * The error-only form leaves data null.
     */
    public ApiResult(ApiException error) {
        this(null, error);
    }

    /**
     * Returns the same value as getData.
     */
    public T body() {
        return data;
    }

    public T getData() {
        return data;
    }

    public ApiException getError() {
        return error;
    }

    public void setFromCache(boolean fromCache) {
        this.fromCache = fromCache;
    }
}
