/*
 * Startup helpers: one reports whether the platform id read through the app context is 0, and the
 * other runs at application start to create the screen-resources singleton and copy a stored
 * preference into a global flag.
 */
package com.fenrerex.tvhome.app;

import android.app.Application;
import android.preference.PreferenceManager;

import device.DeviceUtils;

import com.fenrerex.tvhome.common.GlobalFlags;
import com.fenrerex.tvhome.utils.ContextProxy;

public class AppBootstrap {

    public static boolean isDeviceReady() {
        return DeviceUtils.getPlatformId(ContextProxy.getAppContext()) == 0;
    }

    public static void init(Application application) {
        // Initial app screen resources.
        ScreenResources.getInstance(application);

        // Static objects initial
        GlobalFlags.httpCacheEnabled = PreferenceManager.getDefaultSharedPreferences(application)
                .getBoolean("http_cache", false);
    }
}
