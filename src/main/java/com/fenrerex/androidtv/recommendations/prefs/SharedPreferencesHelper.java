/*
 * Reads channel settings from the private mi_channel shared preferences file and logs each value
 * it returns.
 */
package com.fenrerex.androidtv.recommendations.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import app.net.util.AppLog;

import com.google.gson.Gson;

public final class SharedPreferencesHelper {
    static {
        new Gson();
    }

    public static int getChannelApiType(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences("mi_channel", Context.MODE_PRIVATE);
        // Falls back to 0 when channel_type was never stored.
        int type = sharedPref.getInt("channel_type", 0);
        AppLog.log("SharedPreferencesHelper", "getChannelApiType= " + type);
        return type;
    }

    public static String getUserRegion(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences("mi_channel", Context.MODE_PRIVATE);
        // Falls back to an empty string when user_region was never stored.
        String region = sharedPref.getString("user_region", "");
        AppLog.log("SharedPreferencesHelper", "getUserRegion= " + region);
        return region;
    }
}
