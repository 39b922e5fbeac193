/*
 * Gson model of the ad preload response. It extends the PWResult status with data, which holds the
 * opening-page ad group, the per-tab focus ad groups and the server time. Each group carries a
 * list of resources of type T plus image duration, skip, frequency and tab settings, mapped from
 * snake_case JSON keys through @SerializedName.
 */
package com.fenrerex.tvhome.ad;

import com.google.gson.annotations.SerializedName;
import com.fenrerex.tvhome.model.PWResult;

import java.io.Serializable;
import java.util.List;

public class AdWrapper<T> extends PWResult {
    public AdData<T> data;

    public static class AdData<T> {
        @SerializedName("pw_open")
        public AdResources<T> pwOpen; // Ad media of pw_open page

        @SerializedName("tab_focus")
        public List<AdResources<T>> tabFocus; // Ad media of tab_focus resource by tab

        @SerializedName("server_time")
        public long serverTime; // server timestamp
    }

    /**
     * This class is Serializable, and so is the resources list it holds, so T must also be
     * Serializable at runtime for Java serialization to succeed.
     */
    public static class AdResources<T> implements Serializable {
        public List<T> resources;                   //直接资源列表
        @SerializedName("image_display_duration")
        public int imgDisplayDuration;              //图片展示时长
        @SerializedName("ad_skip")
        public boolean adSkip;                      //是否可以跳过
        public String frequency;
        public String tab;

        @Override
        public String toString() {
            return "Resources{" +
                    "resources=" + resources + "tab=" + tab + "frequency=" + frequency+
                    '}';
        }
    }

    @Override
    public String toString() {
        return "AdWrapperModel{" +
                "data=" + data +
                '}';
    }
}
