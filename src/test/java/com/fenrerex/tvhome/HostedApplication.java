/*
 * Writes the api_host system property into the default preferences before the application's own
 * onCreate runs, so start-up code sees that setting.
 */
package com.fenrerex.tvhome;

import android.preference.PreferenceManager;

/**
 * The app as tests and ./start run it: before it starts, its "api_host" setting is pointed at
 * the content server named by the api_host system property (see pom.xml).
 */
public class HostedApplication extends TvHomeApplication {

    @Override
    public void onCreate() {
        PreferenceManager.getDefaultSharedPreferences(this).edit()
                .putString("api_host", System.getProperty("api_host")).commit();
        super.onCreate();
    }
}
