/*
 * Ties a request's lifetime to a platform Activity by attaching a headless ListenFragment to the
 * activity's fragment manager and registering itself with it. The fragment relays its lifecycle
 * callbacks to onStateChanged. Because the target state is destroy, the request is disposed and
 * this listener released when the fragment is destroyed.
 */
package com.fenrerex.http.lifecycle;

import android.app.Activity;
import android.app.FragmentManager;
import android.os.Message;

import app.log.Logger;

public class ActivityLifecycleListener extends LifecycleListener {
    private ListenFragment listenFragment;
    private Activity activity;

    public ActivityLifecycleListener(Activity activity) {
        super();
        if (activity == null) {
            throw new IllegalArgumentException("Activity should not be null!!");
        }
        resetState();
        this.activity = activity;
        FragmentManager fragmentManager = activity.getFragmentManager();
        // Looks up the fragment by tag first, then in ListenerRegistry, because an add that was
        // just committed is not yet visible to findFragmentByTag. Listeners built in a row
        // therefore share one fragment.
        listenFragment = (ListenFragment) fragmentManager.findFragmentByTag("listener_fragment_tag");
        if (listenFragment == null) {
            listenFragment = ListenerRegistry.getInstance().getFragment(fragmentManager);
            if (listenFragment == null) {
                listenFragment = new ListenFragment();
                // For a finishing or destroyed activity, the new fragment is neither registered
                // nor added, so it never receives lifecycle callbacks.
                if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                    ListenerRegistry.getInstance().putFragment(fragmentManager, listenFragment);
                    fragmentManager.beginTransaction().add(listenFragment,"listener_fragment_tag").commitAllowingStateLoss();
                    // The registry entry is dropped by a main-looper message queued after the
                    // commit was scheduled, by which time the tag lookup can find the fragment.
                    Message msg = handler.obtainMessage(HANDLE_FRG_MSG_FRG, fragmentManager);
                    msg.sendToTarget();
                } else {
                    Logger.writeDefault("activity not ready now!!");
                }
            }
        }
        listenFragment.addListener(this);
    }

    @Override
    public void release() {
        Logger.writeDefault("clean activity lifecycle resource");
        // After release, isActive reports false.
        activity = null;
        if (listenFragment != null) {
            listenFragment.removeListener(this);
            listenFragment = null;
        }
    }

    @Override
    public boolean isActive() {
        if (activity == null) {
            Logger.writeDefault("activity is null, so think it's not active");
            return false;
        }

        if (activity.isFinishing() || activity.isDestroyed()) {
            Logger.writeDefault("activity is finished, so think it's not active");
            return false;
        }

        return true;
    }

    @Override
    public void resetState() {
        setState(stateDestroy);
    }
}
