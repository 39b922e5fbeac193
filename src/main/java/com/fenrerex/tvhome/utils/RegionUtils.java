/*
 * Answers region and device-type questions for the rest of the app.
 */
package com.fenrerex.tvhome.utils;

import android.provider.Settings;

import device.DeviceInfo;

/**
 * Region checks, read from the device: the region is the system's "service_region" setting (lower
 * case, empty when unset), and an AOSP device is one that is not the vendor's.
 */
public class RegionUtils {
    public static final RegionUtils INSTANCE = new RegionUtils();

    private RegionUtils() {
    }

    public String getRegion() {
        // Read on every call, so a change to the setting shows up at once.
        String region = Settings.Global.getString(ContextProxy.getAppContext().getContentResolver(), "service_region");
        // Lower-cased with the default locale: a stored "IN" becomes "in" and passes
        // isIndiaRegion.
        return region == null ? "" : region.toLowerCase();
    }

    public boolean isIndiaRegion() {
        return "in".equals(getRegion());
    }

    public boolean isSpain() {
        return "es".equals(getRegion());
    }

    /** The region the local home page is built for. */
    public boolean supportRegion() {
        // True only for the India region.
        return isIndiaRegion();
    }

    public boolean isAOSP() {
        return !DeviceInfo.getInstance(ContextProxy.getAppContext()).isXiaomi();
    }
}
