/*
 * Keeps small pieces of recommendation-sync state in private SharedPreferences. The stats
 * timestamp and the channel id list share one preferences file, and the channel API type is read
 * from a second one. Channel ids are stored as a Gson JSON array, written from a List<Long> and
 * read back as long[].
 */
package com.fenrerex.androidtv.recommendations.util;

import android.content.Context;
import android.content.SharedPreferences;

import app.log2.AppLogger;

import com.google.gson.Gson;

import java.util.List;

/**
 * Helper for reading/writing settings from preferences
 */
public final class SharedPreferencesHelper {

  /**
   * One Gson instance is shared by both the channel-id read and the channel-id write.
   */
  private static final Gson GSON = new Gson();

  public static void setAtvStatsTime(Context context, long time) {
    SharedPreferences preferences;
    preferences = context.getSharedPreferences("com.example.android.tv.recommendations",
        Context.MODE_PRIVATE);
    // commit() writes synchronously, so the value is on disk before the method returns.
    preferences.edit().putLong("atv_stats_time", time).commit();
  }

  public static long getAtvStatsTime(Context context) {
    SharedPreferences preferences;
    preferences = context
        .getSharedPreferences("com.example.android.tv.recommendations", Context.MODE_PRIVATE);
    // Returns 0 if no time has ever been stored.
    Long time = preferences.getLong("atv_stats_time", 0);
    AppLogger.logDebug("SharedPreferencesHelper", "getATVStatsTime= " + time);
    return time;
  }

  /**
   * The ids of the channels the last sync left in the TV provider; empty before the first sync.
   */
  public static long[] getChannelIds(Context context) {
    SharedPreferences preferences;
    preferences = context
        .getSharedPreferences("com.example.android.tv.recommendations", Context.MODE_PRIVATE);
    // Stored text "[3,7]" parses to a two-element array {3, 7}.
    return GSON.fromJson(preferences.getString("channel_ids", "[]"), long[].class);
  }

  public static void setChannelIds(Context context, List<Long> channelIds) {
    SharedPreferences preferences;
    preferences = context.getSharedPreferences("com.example.android.tv.recommendations",
        Context.MODE_PRIVATE);
    // A list holding 5 and 9 is stored as the string "[5,9]", which is the format getChannelIds
    // parses.
    preferences.edit().putString("channel_ids", GSON.toJson(channelIds)).commit();
  }

  public static int getChannelApiType(Context context) {
    SharedPreferences preferences;
    preferences = context
        .getSharedPreferences("mi_channel", Context.MODE_PRIVATE);
    // Defaults to 0 when unset. TvUtil.createChannel uses the alternate channel logo only when
    // this returns 1.
    int type = preferences.getInt("channel_type", 0);
    AppLogger.logDebug("SharedPreferencesHelper", "getChannelApiType= " + type);
    return type;
  }
}
