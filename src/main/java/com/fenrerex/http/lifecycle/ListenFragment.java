/*
 * Headless platform Fragment that forwards each of its own lifecycle callbacks, as a
 * LifecycleListener state code, to every registered listener. Listeners join through addListener
 * and leave through removeListener. On destroy it dispatches the destroy code and then discards
 * its list for good.
 */
package com.fenrerex.http.lifecycle;

import android.app.Fragment;
import android.os.Bundle;

import app.log.Logger;

import java.util.concurrent.CopyOnWriteArrayList;

public class ListenFragment extends Fragment {

    /**
     * Copy-on-write, so listeners that remove themselves during a dispatch do not disturb the
     * loop, which walks a snapshot.
     */
    private CopyOnWriteArrayList<LifecycleListener> listeners;

    public ListenFragment() {
        listeners = new CopyOnWriteArrayList<>();
    }

    private void doRemoveListener(LifecycleListener listener) {
        if (listeners == null || listeners.isEmpty()) {
            return;
        }
        listeners.remove(listener);
        Logger.writeDefault("life cycle size in ListenFragment: " + listeners.size());
    }

    public void removeListener(LifecycleListener listener) {
        doRemoveListener(listener);
    }

    /**
     * Ignored once onDestroy has set the list to null.
     */
    public void addListener(LifecycleListener listener) {
        if (listeners != null) {
            listeners.add(listener);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dispatchState(LifecycleListener.stateCreate);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dispatches before the list is cleared, so listeners still see the destroy state. After
        // that, add and remove calls do nothing.
        dispatchState(LifecycleListener.stateDestroy);
        if (listeners != null) {
            if (!listeners.isEmpty()) {
                listeners.clear();
            }
            listeners = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        dispatchState(LifecycleListener.statePause);
    }

    @Override
    public void onResume() {
        super.onResume();
        dispatchState(LifecycleListener.stateResume);
    }

    @Override
    public void onStart() {
        super.onStart();
        dispatchState(LifecycleListener.stateStart);
    }

    @Override
    public void onStop() {
        super.onStop();
        dispatchState(LifecycleListener.stateStop);
    }

    private void dispatchState(int state) {
        if (listeners == null || listeners.isEmpty()) {
            return;
        }

        for (LifecycleListener listener : listeners) {
            listener.onStateChanged(state);
        }
    }
}
