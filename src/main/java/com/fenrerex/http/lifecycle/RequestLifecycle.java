package com.fenrerex.http.lifecycle;

import io.reactivex.observers.DisposableObserver;

/**
 * provide the method to make the request manage easy.
 */
public interface RequestLifecycle {

    /**
     * clean the reference.
     */
    void release();

    /**
     * check the activity is active.
     * @return true--is active, otherwise return false.
     */
    boolean isActive();

    /**
     * set the request to manage.
     * @param request -- the request
     */
    void setRequest(DisposableObserver request);

    /**
     * reset the lifecycle state.
     */
    void resetState();
}
