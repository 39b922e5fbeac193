/*
 * Overrides two MetricsListener hooks to log through AppLogger: a debug line with the url when a
 * call ends, and a warning with the url and exception when it fails.
 */
package com.fenrerex.tvhome.network;

import net.jalvovia.client.MetricsListener;

import java.io.IOException;

import app.log2.AppLogger;
import okhttp3.Call;

/**
 * The app's global request metrics: logs each call that ended and why one failed.
 */
public class DefaultEventListener extends MetricsListener {
    private static final String TAG = "HttpMetrics";

    @Override
    public void callEnd(Call call) {
        AppLogger.logDebug(TAG, "done: " + call.request().url());
    }

    @Override
    public void callFailed(Call call, IOException ioe) {
        AppLogger.logWarn(TAG, call.request().url() + " failed: " + ioe);
    }
}
