/*
 * Base for objects that dispose an RxJava request when a given lifecycle state is reached. It
 * keeps the request and a target state. onStateChanged, called by the listen fragments, disposes
 * the request and calls release once the reported state equals the target, unless isKeepAlive
 * returns true. It also acts as the main-thread Handler callback that drops cached listen
 * fragments from ListenerRegistry.
 */
package com.fenrerex.http.lifecycle;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import androidx.fragment.app.FragmentManager;

import app.log.Logger;

import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;

public abstract class LifecycleListener implements RequestLifecycle, Handler.Callback {

    public static int stateCreate = 1;
    public static int stateStart = 2;
    public static int stateResume = 3;
    public static int statePause = 4;
    public static int stateStop = 5;
    public static int stateDestroy = 6;

    // to handle the fragment
    protected static final int HANDLE_FRG_MSG_V4 = 2;
    /**
     * Message codes: this one carries a platform FragmentManager, and the one above carries an
     * androidx FragmentManager.
     */
    protected static final int HANDLE_FRG_MSG_FRG = 1;

    private Disposable request;

    private int state;

    protected Handler handler;
    public LifecycleListener() {
        // Bound to the main looper, so registry cleanup messages run on the main thread whichever
        // thread builds the listener.
        handler = new Handler(Looper.getMainLooper(), this);
    }

    @Override
    public void setRequest(DisposableObserver request) {
        this.request = request;
        // Storing a request also resets the target state through the subclass's resetState.
        resetState();
    }

    public void setState(int state) {
        this.state = state;
    }

    /**
     * Skips disposing when the request is null or already disposed, but always calls release.
     */
    public void dispose() {
        if (request != null && !request.isDisposed()) {
            request.dispose();
        }
        release();
    }

    // drops the cached listener fragment of the given fragment manager
    @Override
    public boolean handleMessage(Message message) {
        boolean ret = true;
        switch (message.what) {
            case HANDLE_FRG_MSG_FRG:
                android.app.FragmentManager fragmentManager = (android.app.FragmentManager) message.obj;
                ListenerRegistry.getInstance().removeFragment(fragmentManager);
                Logger.writeDefault("remove fragment manager! ");
                break;
            case HANDLE_FRG_MSG_V4:
                FragmentManager supportManager = (FragmentManager) message.obj;
                ListenerRegistry.getInstance().removeSupportFragment(supportManager);
                Logger.writeDefault("remove support fragment manager! ");
                break;
            default:
                ret = false;
        }
        return ret;
    }

    /**
     * For example, with the target set to 6 by resetState, a stop (5) does nothing and a destroy
     * (6) disposes.
     */
    public void onStateChanged(int currentState) {
        if (state == currentState) {
            if (!isKeepAlive()) {
                // dispose the request
                Logger.writeDefault("current state equals target state, trigger default dispose");
                dispose();
            }
        }
    }

    /**
     * Subclasses can return true to keep the request alive past the target state.
     */
    public boolean isKeepAlive() {
        return false;
    }
}
