/*
 * Starts the app process. It first stores the application as the shared context, then sets up the
 * bootstrap, the API client, the stats libraries, a message job and the tracker database, in that
 * order.
 */
package com.fenrerex.tvhome;

import android.app.Application;
import android.content.Context;
import android.preference.PreferenceManager;

import analytics.firebase.AnalyticsTracker;

import com.fenrerex.androidtv.notifications.MessageJobService;
import com.fenrerex.selnolia.model.Configure;
import com.fenrerex.tvhome.app.AppBootstrap;
import com.fenrerex.tvhome.network.ApiClient;
import com.fenrerex.tvhome.tracker.db.TrackerDatabase;
import com.fenrerex.tvhome.utils.ContextProxy;
import com.fenrerex.tvhome.utils.RegionUtils;

import stats.SelnoLia;
import stats.milator.MilaTorTracker;

public class TvHomeApplication extends Application {

    public static Context getContext() {
        return ContextProxy.getAppContext();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before any other setup, so that getContext and ContextProxy.appContext already
        // return this application during the calls below.
        ContextProxy.appContext = this;
        AppBootstrap.init(this);
        // The content server's host[:port], from the "api_host" setting.
        ApiClient.getInstance().init(this,
                PreferenceManager.getDefaultSharedPreferences(this).getString("api_host", null));
        // Usage stats: Firebase, the stats database recorder and the tracker that feeds both.
        String region = RegionUtils.INSTANCE.getRegion();
        AnalyticsTracker.init(this);
        SelnoLia.init(this, new Configure(region, null));
        stats.instant.SelnoLia.getInstance().setContext(this);
        // The region is read once above and passed both here and into Configure, so both trackers
        // get the same value.
        MilaTorTracker.getInstance().init(this, null, null, region);
        MessageJobService.scheduleShortly(this);
        // Downloaded ads and their trackers.
        TrackerDatabase.getInstance().open(this);
    }
}
