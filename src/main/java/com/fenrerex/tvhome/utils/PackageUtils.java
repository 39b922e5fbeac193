/*
 * Reads this app's version name from the package manager.
 */
package com.fenrerex.tvhome.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class PackageUtils {

    /**
     * This app's version name as its manifest states it, or "" when the package manager doesn't
     * know it.
     */
    public static String getStandardPackageVersion(Context context) {
        try {
            // Flags 0 asks only for the basic package info, which already holds the version name.
            String versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return versionName == null ? "" : versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
