/*
 * Maps RequestObserver's underscore callbacks onto onPreRequest, onSuccess and onFailure, so
 * subclasses implement only the plain-named methods.
 */
package com.fenrerex.tvhome.common;

import android.app.Activity;

import net.jalvovia.client.ApiResult;
import net.jalvovia.client.RequestObserver;

/**
 * A request's callback: onPreRequest when it starts, then onSuccess or onFailure. Given an
 * Activity, nothing is delivered once that Activity is finishing or destroyed.
 */
public abstract class BlockRequestCallback<T> extends RequestObserver<T> {

    public BlockRequestCallback() {
    }

    public BlockRequestCallback(Activity activity) {
        super(activity);
    }

    /**
     * Does nothing by default. It receives this same callback, so an override can tell which
     * request is starting.
     */
    public void onPreRequest(BlockRequestCallback requestCallback) {
    }

    public abstract void onSuccess(ApiResult<T> result);

    public abstract void onFailure(ApiResult<T> result);

    @Override
    public void _onStart() {
        onPreRequest(this);
    }

    @Override
    public void _onSuccess(ApiResult<T> result) {
        onSuccess(result);
    }

    @Override
    public void _onFailure(ApiResult<T> result) {
        onFailure(result);
    }
}
