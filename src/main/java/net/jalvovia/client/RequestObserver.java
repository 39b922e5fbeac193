/*
 * An RxJava observer base that turns stream events into _onStart, _onSuccess and _onFailure calls
 * with ApiResult values. It can tie itself to a View, Fragment or Activity through a
 * LifecycleListener, and each such constructor registers the observer with that listener via
 * setRequest. While a lifecycle is attached, callbacks run only when it reports active; otherwise
 * they are dropped, not queued. _onStart is moved onto the main thread, while success and failure
 * run on whichever thread emits. onError and onComplete both dispose the subscription and release
 * the lifecycle.
 */
package net.jalvovia.client;

import android.app.Activity;
import android.app.Fragment;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.fenrerex.http.lifecycle.ActivityLifecycleListener;
import com.fenrerex.http.lifecycle.FragmentLifecycleListener;
import com.fenrerex.http.lifecycle.LifecycleListener;
import com.fenrerex.http.lifecycle.SupportActivityLifecycleListener;
import com.fenrerex.http.lifecycle.SupportFragmentLifecycleListener;

import io.reactivex.observers.DisposableObserver;
import net.jalvovia.client.exception.ApiException;
import retrofit2.Response;

public abstract class RequestObserver<T> extends DisposableObserver<T> {
    /**
     * Static and not final, with no setter here, so the debug logging is on for every instance.
     */
    private static boolean DEBUG = true;
    protected LifecycleListener mLifeCycle;

    public RequestObserver() {
    }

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

    public LifecycleListener getLifeCycle() {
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

        // Cleanup below runs even when an inactive lifecycle suppresses _onFailure, so the
        // subscription is still disposed.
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
        ApiResult<T> result = new ApiResult<>(t, null);
        // Only a retrofit2.Response payload is inspected, and the raw response's isCached header
        // must equal "true" exactly, case included. Every other payload keeps the ApiResult
        // default.
        if (t instanceof Response) {
            Response response = (Response) t;
            // update from cache flag
            String isCached = response.raw().header("isCached");
            if (!TextUtils.isEmpty(isCached) && isCached.equals("true")) {
                if (DEBUG) app.log.Logger.writeDefault("result from cache");
                result.setFromCache(true);
            }
        }

        // onNext does no cleanup, so the observer stays subscribed until onComplete or onError.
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
        // With a null argument mLifeCycle stays null, so callbacks are never gated, the same as
        // with the no-arg constructor; the other constructors do the same.
        if (activityOrFragment == null) {
            return;
        }

        mLifeCycle = new app.view.ViewAttachWatcher(activityOrFragment);
        mLifeCycle.setRequest(this);
    }

    public RequestObserver(Fragment f) {
        if (f == null) {
            return;
        }

        mLifeCycle = new FragmentLifecycleListener(f);
        mLifeCycle.setRequest(this);
    }

    public RequestObserver(androidx.fragment.app.Fragment f) {
        if (f == null) {
            return;
        }

        mLifeCycle = new SupportFragmentLifecycleListener(f);
        mLifeCycle.setRequest(this);
    }

    public RequestObserver(Activity activity) {
        if (activity == null) {
            return;
        }

        // A FragmentActivity gets the support-library listener; any other Activity gets the
        // framework one.
        if (activity instanceof FragmentActivity) {
            mLifeCycle = new SupportActivityLifecycleListener((FragmentActivity) activity);
        } else {
            mLifeCycle = new ActivityLifecycleListener(activity);
        }

        mLifeCycle.setRequest(this);
    }
}
