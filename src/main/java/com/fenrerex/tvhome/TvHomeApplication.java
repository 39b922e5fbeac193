package com.fenrerex.tvhome;

import android.app.Application;
import android.content.Context;

import com.fenrerex.tvhome.app.AppBootstrap;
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
    }
}
