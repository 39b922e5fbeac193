/*
 * Declares the operations on TV input sources, each identified by an int id: listing known and
 * connected sources, reading their TvInputInfo, reading and switching the current source, and
 * registering listeners for source changes and CEC name readiness.
 */
package com.fenrerex.tvhome.tv.input;

import android.media.tv.TvInputInfo;

public interface TvInputSource {

    /**
     * Every callback receives the source id and returns a boolean.
     */
    public interface SourceListener {

        boolean onCurrentSourceChanged(int source);

        boolean onSourceConnected(int source);

        boolean onSourceRemoved(int source);

        boolean onSourceSignalStable(int source, boolean stable);

        boolean onFirstFrameStable(int source, boolean stable);
    }

    public interface CecNameListener {
        boolean onCecNameReady();
    }

    boolean addSourceListener(SourceListener listener);

    boolean removeSourceListener(SourceListener listener);

    int[] getSourceIds();

    int[] getConnectedSourceList();

    TvInputInfo getInputInfo(int source);

    int getCurrentSource();

    boolean setCurrentSource(int source);

    boolean isSourceConnected(int source);

    boolean setCecNameListener(CecNameListener listener);
}
