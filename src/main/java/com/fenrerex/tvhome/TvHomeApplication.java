package com.fenrerex.tvhome;

import android.app.Application;
import android.content.Context;
import android.preference.PreferenceManager;

import com.fenrerex.androidtv.notifications.MessageJobService;
import com.fenrerex.tvhome.app.AppBootstrap;
import com.fenrerex.tvhome.network.ApiClient;
import com.fenrerex.tvhome.utils.ContextProxy;

public class TvHomeApplication extends Application {

    public static Context getContext() {
        return ContextProxy.getAppContext();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        ContextProxy.appContext = this;
        AppBootstrap.init(this);
        // The content server's host[:port], from the "api_host" setting.
        ApiClient.getInstance().init(this,
                PreferenceManager.getDefaultSharedPreferences(this).getString("api_host", null));
        MessageJobService.scheduleShortly(this);
    }
}
