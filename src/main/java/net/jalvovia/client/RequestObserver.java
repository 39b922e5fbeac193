package net.jalvovia.client;

import android.app.Activity;
import android.app.Fragment;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import net.jalvovia.client.exception.ApiException;

/**
 * Results reach the abstract callbacks only while the attached lifecycle is active. With no
 * lifecycle (no-arg constructor or a null argument) they are always delivered.
 */
public abstract class RequestObserver<T> extends e.a.y.a_2<T> {
    private static boolean DEBUG = true;
    protected app.view.LifeCycle mLifeCycle;

    public RequestObserver() {
    }

    /**
     * Runs on the main thread, so isActive is checked when the posted task runs, not when onStart
     * was called.
     */
    private void callOnStart() {
        if (mLifeCycle != null) {
            if (mLifeCycle.isActive()) {
                _onStart();
            }
        } else {
            _onStart();
        }
    }

    private void cleanUp() {
        // releases the reference that an observer must hold to subscription.
        if (!isDisposed()) {
            dispose();
        }

        // break circular dependence : observable->observer->lifecycle->observer...
        if (mLifeCycle != null) {
            mLifeCycle.release();
            mLifeCycle = null;
        }
    }

    public app.view.LifeCycle getLifeCycle() {
        return mLifeCycle;
    }

    public abstract void _onFailure(ApiResult<T> result);

    public abstract void _onSuccess(ApiResult<T> result);

    public abstract void _onStart();

    @Override
    public void onComplete() {
        if (DEBUG) app.log.Logger.writeDefault("onComplete");
        // cleans-up the references.
        cleanUp();
    }

    @Override
    public void onError(final Throwable t) {
        if (DEBUG) app.log.Logger.writeDefault("onError");

        // make t be ApiException instance
        ApiException ex = ApiException.handleException(t);

        // A suppressed failure still reaches cleanUp, so the lifecycle is released either way.
        if (mLifeCycle != null) {
            if (mLifeCycle.isActive()) {
                _onFailure(new ApiResult(ex));
            }
        } else {
            _onFailure(new ApiResult(ex));
        }

        // cleans-up the references.
        cleanUp();
    }

    @Override
    public void onNext(final T t) {
        // onNext does not clean up; only onComplete and onError release the lifecycle.
        ApiResult<T> result = new ApiResult<>(t, null);
        if (t instanceof k.m) {
            k.m response = (k.m) t;
            // update from cache flag
            String isCached = response.e().header("isCached");
            // Only the exact, case-sensitive value "true" marks the result as cached.
            if (!TextUtils.isEmpty(isCached) && isCached.equals("true")) {
                if (DEBUG) app.log.Logger.writeDefault("result from cache");
                result.setFromCache(true);
            }
        }

        if (mLifeCycle != null) {
            if (mLifeCycle.isActive()) {
                _onSuccess(result);
            }
        } else {
            _onSuccess(result);
        }
    }

    @Override
    public void onStart() {
        // run in ui-thread compatible for ui manipulation.
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            callOnStart();
        } else {
            // run in ui thread
            net.calnovan.BackgroundRunner.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    callOnStart();
                }
            });
        }
    }

    public RequestObserver(View activityOrFragment) {
        // A null argument leaves mLifeCycle null, so every callback is delivered.
        if (activityOrFragment == null) {
            return;
        }

        mLifeCycle = new app.view.ViewAttachWatcher(activityOrFragment);
        // Paired with release() in cleanUp.
        mLifeCycle.addObserver(this);
    }

    public RequestObserver(Fragment f) {
        if (f == null) {
            return;
        }

        mLifeCycle = new app.view.FragmentLifeCycle(f);
        mLifeCycle.addObserver(this);
    }

    public RequestObserver(androidx.fragment.app.Fragment f) {
        if (f == null) {
            return;
        }

        mLifeCycle = new app.view.SupportFragmentLifeCycle(f);
        mLifeCycle.addObserver(this);
    }

    public RequestObserver(Activity activity) {
        if (activity == null) {
            return;
        }

        // Checked first because FragmentActivity is itself an Activity.
        if (activity instanceof FragmentActivity) {
            mLifeCycle = new app.view.FragmentActivityLifeCycle((FragmentActivity) activity);
        } else {
            mLifeCycle = new app.view.ActivityLifeCycle(activity);
        }

        mLifeCycle.addObserver(this);
    }
}
