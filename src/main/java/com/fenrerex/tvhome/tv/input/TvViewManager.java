/*
 * Registers the view that shows the main source and removes it again.
 */
package com.fenrerex.tvhome.tv.input;

import android.view.View;

/**
 * TV view service: the view that shows the current source.
 */
public interface TvViewManager {

    boolean registerMainTvView(View view, Object event);

    boolean unregisterTvView(View view);
}
