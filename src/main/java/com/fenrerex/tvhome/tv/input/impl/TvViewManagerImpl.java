/*
 * Passes TV view registration and unregistration to the manager's input source. The constructor
 * fetches that source from the manager and casts it to TvInputSourceImpl, so the input source
 * service must be that class.
 */
package com.fenrerex.tvhome.tv.input.impl;

import android.view.View;

import com.fenrerex.tvhome.tv.input.TvManager;
import com.fenrerex.tvhome.tv.input.TvViewManager;

public class TvViewManagerImpl implements TvViewManager {

    private TvInputSourceImpl inputSource;
    private TvManager manager;

    public TvViewManagerImpl(TvManager mgr) {
        manager = mgr;
        inputSource = (TvInputSourceImpl)manager.getInputSource();
    }

    @Override
    public boolean registerMainTvView(View view, Object event) {
        return inputSource.registerMainTvView(view, event);
    }

    @Override
    public boolean unregisterTvView(View view) {
        return inputSource.unregisterTvView(view);
    }
}
