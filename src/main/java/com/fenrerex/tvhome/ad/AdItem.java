/*
 * A Gson-mapped, serializable record of one ad: its id and type, its start and end times, media
 * and image URLs, play options, the action a click starts and its tracker URLs.
 */
package com.fenrerex.tvhome.ad;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * One downloadable ad from the ad preload response (an element of AdWrapper.AdResources), with
 * what a click starts and the trackers to fire. Keys are snake_case like AdWrapper's.
 */
public class AdItem implements Serializable {
    public String id;
    public int type;
    @SerializedName("start_time")
    public long startTime;
    @SerializedName("end_time")
    public long endTime;
    @SerializedName("play_url")
    public String playUrl;
    public String site;
    public String tab;
    public String frequency;
    @SerializedName("banner_url")
    public String bannerUrl;
    @SerializedName("play_bg_url")
    public String playBgUrl;
    @SerializedName("poster_url")
    public String posterUrl;
    @SerializedName("play_pattern")
    public int playPattern;
    @SerializedName("ad_skip")
    public boolean adSkip;
    @SerializedName("image_display_duration")
    public int imgDisplayDuration;
    /**
     * This field has no SerializedName, so it is read from the JSON key "params".
     */
    public AdAction params;
    public List<AdTracker2> trackers;

    /**
     * What a click on the ad starts.
     */
    public static class AdAction implements Serializable {
        @SerializedName("android_intent")
        public String androidIntent;
        @SerializedName("android_component")
        public String androidComponent;
    }

    /**
     * One tracker of an ad. It must stay Serializable because AdItem holds a list of them, and
     * serializing an AdItem that holds a non-serializable tracker would fail.
     */
    public static class AdTracker2 implements Serializable {
        public String id;
        @SerializedName("tracker_url")
        public String trackerUrl;
    }
}
