/*
 * Works the same way as the platform activity listener, but for an androidx FragmentActivity. It
 * attaches a headless SupportListenFragment through the support fragment manager and registers
 * itself with it. With the target state set to destroy, it disposes the request and releases
 * itself when that fragment is destroyed.
 */
package com.fenrerex.http.lifecycle;

import android.os.Message;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.log.Logger;

public class SupportActivityLifecycleListener extends LifecycleListener {
    private SupportListenFragment listenFragment;
    private FragmentActivity activity;

    public SupportActivityLifecycleListener(FragmentActivity activity) {
        super();
        if (activity == null) {
            throw new IllegalArgumentException("Activity should not be null!!");
        }
        resetState();
        this.activity = activity;
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        // Looks up by tag first, then in ListenerRegistry, because a freshly committed add cannot
        // be found by tag yet. Listeners created in a row therefore share one fragment.
        listenFragment = (SupportListenFragment) fragmentManager.findFragmentByTag("listener_fragment_tag");
        if (listenFragment == null) {
            listenFragment = ListenerRegistry.getInstance().getSupportFragment(fragmentManager);
            if (listenFragment == null) {
                listenFragment = new SupportListenFragment();
                // A finishing or destroyed activity gets a fragment that is never registered or
                // added, so no lifecycle callbacks reach this listener.
                if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                    ListenerRegistry.getInstance().putSupportFragment(fragmentManager, listenFragment);
                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    transaction.add(listenFragment, "listener_fragment_tag");
                    transaction.commitAllowingStateLoss();
                    // HANDLE_FRG_MSG_V4 makes handleMessage remove the androidx entry once the
                    // main looper reaches this message, which is queued after the commit.
                    Message msg = handler.obtainMessage(HANDLE_FRG_MSG_V4, fragmentManager);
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
        Logger.writeDefault("clean fragment activity lifecycle resource");
        // Dropping both references lets the activity and fragment be collected, and isActive then
        // reports false.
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
