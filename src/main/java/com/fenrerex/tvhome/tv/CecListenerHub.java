/*
 * Fans out the input source's CEC-name-ready callback to registered state listeners as onShow, and
 * lets callers send onHide to them through notifyStopped. The first getInstance call creates the
 * single hub and registers it as the input source's CEC name listener, so no CEC events arrive
 * until something has called getInstance.
 */
package com.fenrerex.tvhome.tv;

import com.fenrerex.tvhome.tv.input.TvInputSource;
import com.fenrerex.tvhome.tv.input.TvManager;

import java.util.ArrayList;
import java.util.List;

public class CecListenerHub implements TvInputSource.CecNameListener {
    static CecListenerHub instance;

    public static CecListenerHub getInstance() {
        if (null == instance) {
            instance = new CecListenerHub();
            TvManager.getInstance().getInputSource().setCecNameListener(instance);
        }
        return instance;
    }

    private List<StateListener> listeners;

    public static abstract class StateListener {
        public void onShow() {
        }

        public void onHide() {
        }
    }

    public void addListener(StateListener listener) {
        if (null == listeners) {
            listeners = new ArrayList<>();
        }
        listeners.add(listener);
    }

    @Override
    public boolean onCecNameReady() {
        if (null != listeners) {
            // Walks from the end so that a listener removing itself during the callback does not
            // shift the indices still to be visited.
            for (int i = listeners.size() - 1; i >= 0 ; i--) {
                listeners.get(i).onShow();
            }
        }
        return false;
    }

    public void notifyStopped() {
        if (null != listeners) {
            for (int i = listeners.size() - 1; i >= 0 ; i--) {
                listeners.get(i).onHide();
            }
        }
    }

    public void removeListener(StateListener listener) {
        if (null != listeners) {
            listeners.remove(listener);
        }
    }
}
