/*
 * Maps the platform's TV inputs to small integer ids and relays its callbacks to the app's
 * listeners. Ids are recomputed from the live input list on every call. The callback is registered
 * once at construction on the main looper, so listener calls arrive on the main thread.
 */
package com.fenrerex.tvhome.tv.input.impl;

import android.content.Context;
import android.media.tv.TvInputInfo;
import android.media.tv.TvInputManager;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.fenrerex.tvhome.tv.input.TvInputSource;
import com.fenrerex.tvhome.utils.ContextProxy;

import java.util.ArrayList;
import java.util.List;

/**
 * Input sources over the system's TV input framework: a source id is the input's position in
 * TvInputManager's input list. State changes reach the source listeners, updated input info (an
 * HDMI device's CEC name) the CEC name listener.
 */
public class TvInputSourceImpl implements TvInputSource {

    /**
     * Looked up once at construction; it is null where the device has no TV input service, and
     * every path then sees an empty input list.
     */
    private final TvInputManager inputManager = (TvInputManager) ContextProxy.getAppContext()
            .getSystemService(Context.TV_INPUT_SERVICE);
    /**
     * Notified through copies of the list, so a listener may add or remove listeners from inside a
     * callback.
     */
    private final List<SourceListener> listeners = new ArrayList<>();
    private CecNameListener cecNameListener;
    /**
     * Stays -1 until setCurrentSource accepts a source; changes in the input list leave it as it
     * is.
     */
    private int currentSource = -1;
    private View mainTvView;

    private final TvInputManager.TvInputCallback callback = new TvInputManager.TvInputCallback() {
        @Override
        public void onInputStateChanged(String inputId, int state) {
            // Ids follow list positions, so they shift when the list changes: with inputs A, B, C,
            // removing B makes C id 1. An input no longer in the list is passed on as -1.
            int source = indexOf(inputId);
            for (SourceListener listener : new ArrayList<>(listeners)) {
                // Every state other than connected, standby included, is reported as a removal.
                if (state == TvInputManager.INPUT_STATE_CONNECTED) {
                    listener.onSourceConnected(source);
                } else {
                    listener.onSourceRemoved(source);
                }
            }
        }

        @Override
        public void onTvInputInfoUpdated(TvInputInfo inputInfo) {
            // Fires for any input's update and passes no input, so the listener learns only that
            // some info changed.
            if (cecNameListener != null) {
                cecNameListener.onCecNameReady();
            }
        }
    };

    TvInputSourceImpl() {
        if (inputManager != null) {
            inputManager.registerCallback(callback, new Handler(Looper.getMainLooper()));
        }
    }

    private List<TvInputInfo> inputs() {
        return inputManager == null ? new ArrayList<TvInputInfo>() : inputManager.getTvInputList();
    }

    private int indexOf(String inputId) {
        List<TvInputInfo> inputs = inputs();
        for (int i = 0; i < inputs.size(); i++) {
            if (inputs.get(i).getId().equals(inputId)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public boolean addSourceListener(SourceListener listener) {
        return listeners.add(listener);
    }

    @Override
    public boolean removeSourceListener(SourceListener listener) {
        return listeners.remove(listener);
    }

    @Override
    public int[] getSourceIds() {
        // With three inputs this gives [0, 1, 2]; with no manager it gives an empty array.
        int[] ids = new int[inputs().size()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = i;
        }
        return ids;
    }

    @Override
    public int[] getConnectedSourceList() {
        List<Integer> connected = new ArrayList<>();
        for (int source : getSourceIds()) {
            if (isSourceConnected(source)) {
                connected.add(source);
            }
        }
        int[] ids = new int[connected.size()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = connected.get(i);
        }
        return ids;
    }

    @Override
    public TvInputInfo getInputInfo(int source) {
        List<TvInputInfo> inputs = inputs();
        // -1 and any position past the end both give null, which the other methods treat as no
        // such source.
        return source >= 0 && source < inputs.size() ? inputs.get(source) : null;
    }

    @Override
    public int getCurrentSource() {
        return currentSource;
    }

    @Override
    public boolean setCurrentSource(int source) {
        // An unknown id leaves the current source as it was and tells no one; setting the same id
        // again still notifies every listener.
        if (getInputInfo(source) == null) {
            return false;
        }
        currentSource = source;
        for (SourceListener listener : new ArrayList<>(listeners)) {
            listener.onCurrentSourceChanged(source);
        }
        return true;
    }

    @Override
    public boolean isSourceConnected(int source) {
        TvInputInfo info = getInputInfo(source);
        // The manager is never null here: a non-null info only comes from a non-empty list, and
        // that list needs the manager.
        return info != null && inputManager.getInputState(info.getId()) == TvInputManager.INPUT_STATE_CONNECTED;
    }

    @Override
    public boolean setCecNameListener(CecNameListener listener) {
        cecNameListener = listener;
        return true;
    }

    boolean registerMainTvView(View view, Object event) {
        mainTvView = view;
        return true;
    }

    boolean unregisterTvView(View view) {
        // Compared by identity, so only the view that was registered can clear it.
        if (mainTvView != view) {
            return false;
        }
        mainTvView = null;
        return true;
    }
}
