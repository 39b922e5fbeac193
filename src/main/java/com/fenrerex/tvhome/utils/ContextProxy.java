/*
 * Holds the application context and main activity in static fields assigned elsewhere;
 * getAppContext returns null until then.
 */
package com.fenrerex.tvhome.utils;

import android.app.Activity;
import android.content.Context;

public class ContextProxy {
    public static Context appContext;
    public static Activity mainActivity;

    public static Context getAppContext() {
        return appContext;
    }
}
